/*
 * Registers profile routes that read a copy of a store table, taken under that table's lock by
 * rows, filter it to the caller, sort newest first by a time text, page it with c.page and map
 * each row to the JSON the route returns. myLive reports whether the caller has a live that has
 * not ended and, if so, a push stream object whose publish key is made once and then kept on the
 * live row. Picture upload and delete change the album table under its lock. companyList sorts
 * companies into three lists by their group field, and orderList keeps orders that have no paid
 * key.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stub.Store.intOf;
import static stub.Store.text;

/**
 * Stub server routes of the profile: the user's own live card, card and album, pictures, the
 * company list, enrolled lives, own live history and spending records, all from stored state.
 */
final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/Api/Live/myLive", c -> {
            Store.User u = c.user();
            JsonObject live = LiveRoutes.current(store, u.userId);
            JsonObject my = new JsonObject();
            my.addProperty("liveMark", live == null ? 0 : 1);
            if (live != null) {
                my.addProperty("liveId", live.get("liveId").getAsInt());
                my.addProperty("startTime", text(live, "startTime"));
                my.addProperty("endTime", text(live, "endTime"));
                my.addProperty("urlData", stream(live, s.host()).toString());
            }
            return one("myLive", my);
        });
        s.route("/Api/User/myCard", c -> one("pictureList", album(store, c.user().userId)));
        s.route("/Api/User/myAlbum", c -> one("pictureList", c.page(album(store, c.user().userId))));
        s.route("/Api/User/uploadPicture", c -> {
            Store.User u = c.user();
            byte[] bytes = c.file("picture");
            if (bytes == null || bytes.length == 0) throw new Fail(201, "请选择图片");
            JsonObject row = new JsonObject();
            row.addProperty("pictureId", store.nextId("album"));
            row.addProperty("userId", u.userId);
            row.addProperty("url", c.fileUrl("album_" + UUID.randomUUID() + ".jpg", bytes));
            List<JsonObject> table = store.table("album");
            synchronized (table) {
                table.add(row);
            }
            c.message("上传成功");
            return picture(row);
        });
        s.route("/Api/User/deletePicture", c -> {
            Store.User u = c.user();
            List<String> ids = Arrays.asList(c.require("pictureIdList").split(","));
            List<JsonObject> table = store.table("album");
            synchronized (table) {
                table.removeIf(r -> r.get("userId").getAsInt() == u.userId
                        && ids.contains(r.get("pictureId").getAsString()));
            }
            c.message("删除成功");
            return null;
        });
        s.route("/Api/Company/companyList", c -> {
            Map<String, JsonArray> groups = new HashMap<>();
            for (String g : new String[]{"licensedList", "applyingList", "otherList"}) {
                groups.put(g, new JsonArray());
            }
            for (JsonObject row : rows(store, "company")) {
                JsonObject company = row.deepCopy();
                String group = company.remove("group").getAsString();
                groups.get(group + "List").add(company);
            }
            return groups;
        });
        s.route("/Api/Live/enrollList", c -> {
            Store.User u = c.user();
            List<JsonObject> enrolled = new ArrayList<>();
            for (JsonObject e : rows(store, "enroll")) {
                if (e.get("userId").getAsInt() == u.userId) enrolled.add(e);
            }
            enrolled.sort(Comparator.comparing((JsonObject e) -> text(e, "time")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject e : c.page(enrolled)) {
                JsonObject live = store.byId("live", "liveId", e.get("liveId").getAsInt());
                if (live != null) list.add(enroll(store, live));
            }
            return one("enrollList", list);
        });
        s.route("/Api/Live/historyList", c -> {
            Store.User u = c.user();
            List<JsonObject> own = ownLives(store, u.userId);
            own.sort(Comparator.comparing((JsonObject l) -> text(l, "startTime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject live : c.page(own)) list.add(enroll(store, live));
            return one("liveList", list);
        });
        s.route("/Api/User/orderList", c -> {
            Store.User u = c.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : rows(store, "order")) {
                // an order that Ping++ left unpaid is no spending
                if (o.get("userId").getAsInt() == u.userId && (!o.has("paid") || o.get("paid").getAsInt() == 1)) mine.add(o);
            }
            mine.sort(Comparator.comparing((JsonObject o) -> text(o, "orderTime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject o : c.page(mine)) {
                JsonObject order = new JsonObject();
                order.addProperty("orderTime", text(o, "orderTime"));
                order.addProperty("orderText", o.has("orderText") ? text(o, "orderText") : text(o, "name"));
                order.addProperty("amount", text(o, "amount"));
                list.add(order);
            }
            return one("orderList", list);
        });
    }

    private static Map<String, Object> one(String key, Object value) {
        return Collections.singletonMap(key, value);
    }

    /** A copy of the table, taken under its lock. */
    private static List<JsonObject> rows(Store store, String name) {
        List<JsonObject> table = store.table(name);
        synchronized (table) {
            return new ArrayList<>(table);
        }
    }

    private static List<JsonObject> ownLives(Store store, int userId) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject live : rows(store, "live")) {
            if (live.has("userId") && intOf(live, "userId") == userId) own.add(live);
        }
        return own;
    }

    /** The push stream object of a live; its publish key is made once and kept on the live. */
    private static JsonObject stream(JsonObject live, String host) {
        synchronized (live) {
            if (!live.has("publishKey")) live.addProperty("publishKey", UUID.randomUUID().toString().replace("-", ""));
        }
        String name = "live" + live.get("liveId").getAsInt();
        JsonObject rtmp = new JsonObject();
        rtmp.addProperty("rtmp", host.replaceFirst("^https?://", "").replaceFirst(":\\d+$", ""));
        JsonObject hosts = new JsonObject();
        hosts.add("publish", rtmp);
        JsonObject stream = new JsonObject();
        stream.addProperty("id", "zz." + name);
        stream.addProperty("hub", "zz");
        stream.addProperty("title", name);
        stream.addProperty("publishKey", text(live, "publishKey"));
        stream.addProperty("publishSecurity", "static");
        stream.add("hosts", hosts);
        return stream;
    }

    /** A live as an Enroll row: isStart tells whether it runs now, totalPeople counts enrolments. */
    private static JsonObject enroll(Store store, JsonObject live) {
        int liveId = live.get("liveId").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("liveId", liveId);
        for (String key : new String[]{"name", "logo", "content", "amount", "startTime", "endTime"}) {
            o.addProperty(key, text(live, key));
        }
        o.addProperty("isVideo", intOf(live, "isVideo"));
        o.addProperty("isStart", VideoRoutes.status(live));
        o.addProperty("totalPeople", VideoRoutes.enrollCount(store, liveId));
        return o;
    }

    private static List<JsonObject> album(Store store, int userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject row : rows(store, "album")) {
            if (row.get("userId").getAsInt() == userId) mine.add(picture(row));
        }
        return mine;
    }

    private static JsonObject picture(JsonObject row) {
        JsonObject p = new JsonObject();
        p.addProperty("pictureId", row.get("pictureId").getAsInt());
        p.addProperty("path", text(row, "url"));
        return p;
    }
}
