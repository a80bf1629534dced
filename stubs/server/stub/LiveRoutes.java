/*
 * Registers four routes for the caller's own live, each finding the caller with c.user() and
 * working on the shared live table under the store's lock. save either loads the caller's own row
 * by liveId or creates a new one with its play address, then overwrites its fields, deriving
 * endTime from startTime plus the minutes and ticketType from the amount and password. detail and
 * increaseLiveTime work on current, the last row in table order that belongs to the caller and
 * whose endTime is still ahead. detail also reports the enrolment count and the sum of paid type-1
 * orders whose buyers are enrolled.
 */
package stub;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Locale;

import static stub.Store.format;
import static stub.Store.time;

/**
 * The user's own live (anchor side): detail, save, delete and more live time. A new record of the
 * shared `live` table gets the `urlData` that viewers play (the pull address of the stream that
 * myLive hands to the anchor as hub "zz", title "live<liveId>").
 */
final class LiveRoutes {
    private LiveRoutes() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/Api/Live/detail", c -> {
            Store.User u = c.user();
            synchronized (store) {
                JsonObject live = current(store, u.userId);
                JsonObject info = new JsonObject();
                info.addProperty("liveId", live == null ? 0 : live.get("liveId").getAsInt());
                info.addProperty("group", live == null ? u.group : live.get("group").getAsString());
                int companyId = live == null ? u.companyId : live.get("companyId").getAsInt();
                JsonObject company = new JsonObject();
                company.addProperty("companyId", companyId);
                company.addProperty("name", companyName(store, companyId));
                info.add("company", company);
                if (live != null) {
                    for (String k : new String[]{"name", "logo", "content", "startTime", "minute", "amount", "password"}) {
                        info.add(k, live.get(k));
                    }
                    info.addProperty("enrollCount", VideoRoutes.enrollCount(store, live.get("liveId").getAsInt()));
                    info.addProperty("salesAmount", salesAmount(store, live));
                }
                return Collections.singletonMap("myLive", info);
            }
        });
        s.route("/Api/Live/save", c -> {
            Store.User u = c.user();
            String name = c.require("name");
            String content = c.require("content");
            String startTime = c.require("startTime");
            int minute = c.intParam("minute", 0);
            if (minute <= 0) throw new Fail(201, "请选择开播时长");
            String amount = c.param("amount") == null ? "" : c.param("amount").trim();
            String password = c.param("password") == null ? "" : c.param("password").trim();
            if (!amount.isEmpty() && !amount.matches("\\d+(\\.\\d{1,2})?")) throw new Fail(201, "门票价格格式不正确");
            if (!password.isEmpty() && !password.matches("\\d{6}")) throw new Fail(201, "免票口令须为6位数字");
            long start = time(startTime);
            synchronized (store) {
                int liveId = c.intParam("liveId", 0);
                JsonObject live;
                if (liveId > 0) {
                    live = byId(store, liveId, u.userId);
                } else {
                    live = new JsonObject();
                    liveId = store.nextId("live");
                    live.addProperty("liveId", liveId);
                    live.addProperty("userId", u.userId);
                    live.addProperty("isVideo", 0);
                    live.addProperty("countVisit", 0);
                    live.addProperty("logo", "");
                    live.add("urlData", urlData(s.host(), liveId));
                    store.table("live").add(live);
                }
                boolean paid = !amount.isEmpty() && Double.parseDouble(amount) > 0;
                live.addProperty("name", name);
                live.addProperty("content", content);
                live.addProperty("startTime", startTime);
                live.addProperty("minute", minute);
                live.addProperty("endTime", format(start + minute * 60000L));
                live.addProperty("companyId", c.intParam("companyId", 0));
                live.addProperty("group", c.param("group") == null ? "" : c.param("group"));
                live.addProperty("amount", amount);
                live.addProperty("password", password);
                live.addProperty("ticketType", paid ? (password.isEmpty() ? 2 : 1) : (password.isEmpty() ? 4 : 3));
                if (c.file("logo") != null) {
                    live.addProperty("logo", c.fileUrl("live" + liveId + "_" + System.nanoTime() + ".jpg", c.file("logo")));
                }
            }
            c.message("直播已保存");
            return null;
        });
        s.route("/Api/Live/deleteLive", c -> {
            Store.User u = c.user();
            synchronized (store) {
                store.table("live").remove(byId(store, c.intParam("liveId", 0), u.userId));
            }
            c.message("直播已删除");
            return null;
        });
        s.route("/Api/Live/increaseLiveTime", c -> {
            Store.User u = c.user();
            int minute = c.intParam("minute", 0);
            if (minute <= 0) throw new Fail(201, "minute不能为空");
            synchronized (store) {
                JsonObject live = current(store, u.userId);
                if (live == null) throw new Fail(201, "您当前没有直播");
                String endTime = format(time(live.get("endTime").getAsString()) + minute * 60000L);
                live.addProperty("endTime", endTime);
                live.addProperty("minute", live.get("minute").getAsInt() + minute);
                c.message("直播时间已延长" + minute + "分钟");
                return Collections.singletonMap("endTime", endTime);
            }
        });
    }

    /** The user's live that has not ended yet, the newest one, or null. */
    static JsonObject current(Store store, int userId) throws Fail {
        JsonObject found = null;
        long now = System.currentTimeMillis();
        for (JsonObject live : store.table("live")) {
            if (live.get("userId").getAsInt() == userId && time(live.get("endTime").getAsString()) > now) {
                found = live;
            }
        }
        return found;
    }

    private static JsonObject byId(Store store, int liveId, int userId) throws Fail {
        JsonObject live = store.byId("live", "liveId", liveId);
        if (live == null || live.get("userId").getAsInt() != userId) throw new Fail(201, "直播不存在");
        return live;
    }

    private static JsonObject urlData(String host, int liveId) {
        JsonObject urlData = new JsonObject();
        urlData.addProperty("playBackUrl", "");
        urlData.addProperty("httpPullUrl", host + "/zz/live" + liveId + ".flv");
        return urlData;
    }

    private static String companyName(Store store, int companyId) {
        JsonObject row = store.byId("company", "companyId", companyId);
        return row == null ? "" : row.get("name").getAsString();
    }

    /** Ticket income: the paid ticket orders of this live whose buyer got in (the enrolment follows payment). */
    private static String salesAmount(Store store, JsonObject live) {
        double sum = 0;
        for (JsonObject order : store.table("order")) {
            if (order.get("liveId").getAsInt() != live.get("liveId").getAsInt()
                    || order.get("type").getAsInt() != 1 || order.get("paid").getAsInt() != 1) continue;
            if (VideoRoutes.enrolled(store, order.get("userId").getAsInt(), order.get("liveId").getAsInt())) {
                sum += Double.parseDouble(order.get("amount").getAsString());
            }
        }
        return String.format(Locale.US, "%.2f", sum);
    }
}
