package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.Store.format;
import static stub.Store.intOf;
import static stub.Store.pick;

/**
 * Lives and videos, the player, enrolment, Ping++ charges and live chat. Tables: live, enroll,
 * chat, order. Seeded lives carry "startInMinutes" (from now) and "minute" (length), turned into
 * startTime/endTime when the routes are registered.
 */
final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        synchronized (store) {
            for (JsonObject live : store.table("live")) {
                if (live.has("startInMinutes")) {
                    long start = System.currentTimeMillis() + live.remove("startInMinutes").getAsLong() * 60000;
                    live.addProperty("startTime", format(start));
                    live.addProperty("endTime", format(start + live.get("minute").getAsLong() * 60000));
                }
            }
        }

        s.route("/Api/Live/liveList", c -> {
            String isVideo = c.param("isVideo");
            List<JsonObject> lives = new ArrayList<>();
            JsonObject focus = null;
            for (JsonObject live : store.table("live")) {
                if (isVideo == null || isVideo.equals(live.get("isVideo").getAsString())) {
                    lives.add(live);
                }
                if (focus == null && intOf(live, "isFocus") == 1) {
                    focus = pick(live, "liveId", "logo", "name");
                }
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject live : c.page(lives)) {
                JsonObject item = pick(live, "liveId", "logo", "name", "countVisit", "isVideo");
                item.addProperty("isStart", status(live));
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("focusLive", focus);
            data.add("liveList", new com.google.gson.Gson().toJsonTree(items));
            return data;
        });

        s.route("/Api/Live/liveInfo", c -> {
            JsonObject live = live(store, c);
            live.addProperty("countVisit", intOf(live, "countVisit") + 1);
            Store.User user = c.userOrNull();
            JsonObject info = pick(live, "liveId", "userId", "name", "content", "logo", "isVideo", "ticketType",
                    "amount", "startTime", "endTime", "urlData");
            info.addProperty("isEnroll", user != null && enrolled(store, user.userId, intOf(live, "liveId")) ? 1 : 0);
            JsonObject data = new JsonObject();
            data.add("liveInfo", info);
            return data;
        });

        s.route("/Api/Live/getStatus", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", status(live(store, c)));
            return data;
        });

        s.route("/Api/Pingpp/pay", c -> {
            Store.User user = c.user();
            JsonObject live = live(store, c);
            int liveId = intOf(live, "liveId");
            int ticketType = intOf(live, "ticketType");
            if (intOf(live, "userId") == user.userId) {
                throw new Fail(201, "不能报名自己的直播");
            }
            if (enrolled(store, user.userId, liveId)) {
                throw new Fail(201, "您已经报名了");
            }
            switch (c.require("type")) {
                case "3":
                    if (ticketType != 4) {
                        throw new Fail(201, "该直播不是免费直播");
                    }
                    break;
                case "1":
                    if (ticketType != 3 && ticketType != 1) {
                        throw new Fail(201, "该直播不支持口令报名");
                    }
                    if (!live.get("password").getAsString().equals(c.param("password"))) {
                        throw new Fail(201, "口令错误，请重新输入");
                    }
                    break;
                case "2":
                    if (ticketType != 2 && ticketType != 1) {
                        throw new Fail(201, "该直播无需购票");
                    }
                    return charge(store, c, user, live, live.get("amount").getAsString(), 1, "购票：");
                default:
                    throw new Fail(201, "报名类型错误");
            }
            JsonObject enroll = new JsonObject();
            enroll.addProperty("userId", user.userId);
            enroll.addProperty("liveId", liveId);
            enroll.addProperty("time", format(System.currentTimeMillis()));
            store.table("enroll").add(enroll);
            c.message("报名成功");
            return null;
        });

        s.route("/Api/Pingpp/reward", c -> {
            Store.User user = c.user();
            JsonObject live = live(store, c);
            int amount = c.intParam("amount", 0);
            if (amount < 1 || amount > 1000) {
                throw new Fail(201, "打赏金额为1~1000元");
            }
            if (c.intParam("targetUserId", -1) != intOf(live, "userId")) {
                throw new Fail(201, "打赏对象错误");
            }
            return charge(store, c, user, live, String.valueOf(amount), 2, "打赏：");
        });

        s.route("/Api/Chat/chatList", c -> {
            int liveId = intOf(live(store, c), "liveId");
            int lastChatId = c.intParam("lastChatId", 0);
            String date = c.param("date");
            List<JsonObject> chats = new ArrayList<>();
            for (JsonObject chat : store.table("chat")) {
                if (intOf(chat, "liveId") == liveId && intOf(chat, "chatId") > lastChatId
                        && (lastChatId > 0 || date == null || chat.get("time").getAsString().compareTo(date) >= 0)) {
                    chats.add(chat);
                }
            }
            chats = c.page(chats);
            JsonObject data = new JsonObject();
            data.add("chatList", new com.google.gson.Gson().toJsonTree(chats));
            data.addProperty("lastChatId", chats.isEmpty() ? 0 : intOf(chats.get(chats.size() - 1), "chatId"));
            return data;
        });

        s.route("/Api/Chat/sendChat", c -> {
            Store.User user = c.user();
            int liveId = intOf(live(store, c), "liveId");
            String content = c.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Fail(201, "请输入你要发表的内容");
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("chatId", store.nextId("chat"));
            chat.addProperty("liveId", liveId);
            chat.addProperty("userId", user.userId);
            chat.addProperty("username", user.username);
            chat.addProperty("avatar", user.avatar);
            chat.addProperty("content", content);
            chat.addProperty("type", 1);
            chat.addProperty("time", format(System.currentTimeMillis()));
            store.table("chat").add(chat);
            c.message("发送成功");
            JsonObject data = new JsonObject();
            data.add("chatInfo", chat);
            return data;
        });
    }

    /** The live named by the liveId parameter; 201 when there is none. */
    private static JsonObject live(Store store, Call c) throws Fail {
        JsonObject live = store.byId("live", "liveId", c.intParam("liveId", 0));
        if (live == null) {
            throw new Fail(201, "直播不存在");
        }
        return live;
    }

    static boolean enrolled(Store store, int userId, int liveId) {
        for (JsonObject e : store.table("enroll")) {
            if (intOf(e, "userId") == userId && intOf(e, "liveId") == liveId) {
                return true;
            }
        }
        return false;
    }

    static int enrollCount(Store store, int liveId) {
        int n = 0;
        for (JsonObject e : store.table("enroll")) {
            if (intOf(e, "liveId") == liveId) {
                n++;
            }
        }
        return n;
    }

    /** Records an unpaid order and answers a Ping++ charge for it. */
    private static JsonObject charge(Store store, Call c, Store.User user, JsonObject live, String amount,
                                     int type, String text) throws Fail {
        String channel = c.require("channel");
        if (!channel.equals("alipay") && !channel.equals("wx")) {
            throw new Fail(201, "不支持的支付方式");
        }
        int orderId = store.nextId("order");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("userId", user.userId);
        order.addProperty("liveId", intOf(live, "liveId"));
        order.addProperty("name", live.get("name").getAsString());
        order.addProperty("orderText", text + live.get("name").getAsString());
        order.addProperty("amount", amount);
        order.addProperty("orderTime", format(System.currentTimeMillis()));
        order.addProperty("type", type);
        order.addProperty("paid", 0);
        store.table("order").add(order);

        // This charge is built locally and no request goes to Ping++, so it has no credential
        // object; a charge that Ping++ itself creates carries a credential holding the channel's
        // payment parameters, which the Ping++ client SDK needs before it can open Alipay or
        // WeChat Pay.
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + orderId);
        charge.addProperty("object", "charge");
        charge.addProperty("channel", channel);
        charge.addProperty("orderNo", String.valueOf(orderId));
        charge.addProperty("amount", Math.round(Double.parseDouble(amount) * 100));
        charge.addProperty("currency", "cny");
        charge.addProperty("subject", order.get("orderText").getAsString());
        charge.addProperty("paid", false);
        charge.addProperty("livemode", false);
        JsonObject data = new JsonObject();
        data.add("charge", charge);
        return data;
    }

    /** 1 while now lies within the live's start and end time. */
    static int status(JsonObject live) {
        long now = System.currentTimeMillis();
        return parse(live, "startTime") <= now && now < parse(live, "endTime") ? 1 : 0;
    }

    private static long parse(JsonObject live, String key) {
        try {
            return Store.time(live.get(key).getAsString());
        } catch (Fail | RuntimeException e) {
            return 0;
        }
    }
}
