package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stub server routes of the leader tab: leaders, teams and interviews, their detail pages, the
 * per-user follow / like / dislike ops (table "favorite") and the leader and team search.
 */
final class LeaderRoutes {
    private static final int RELATED = 5;

    static void register(StubServer s) {
        s.route("/Api/Leader/leaderList", c -> {
            int type = c.intParam("type", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject leader : s.store.table("leader")) {
                if (type == 0 || leader.get("type").getAsInt() == type) list.add(leader);
            }
            if (c.intParam("order", 0) != 0) Collections.reverse(list);
            return listOf("leaderList", c.page(list));
        });
        s.route("/Api/Leader/detail", c -> {
            JsonObject leader = find(s, "leader", "leaderId", c);
            JsonArray related = new JsonArray();
            for (JsonObject other : s.store.table("leader")) {
                if (other != leader && other.get("type").equals(leader.get("type")) && related.size() < RELATED) {
                    related.add(other);
                }
            }
            JsonObject data = new JsonObject();
            data.add("leader", withState(s, c, leader, "leader", "leaderId"));
            data.add("relatedLeaderList", related);
            return data;
        });
        s.route("/Api/Leader/op", op(s, "leader", "leaderId"));
        s.route("/Api/Team/teamList", c -> listOf("teamList", c.page(s.store.table("team"))));
        s.route("/Api/Team/detail", c -> {
            JsonObject team = find(s, "team", "teamId", c);
            JsonArray related = new JsonArray();
            for (JsonObject interview : s.store.table("interview")) {
                JsonObject leader = s.store.byId("leader", "leaderId", interview.get("leaderId").getAsInt());
                if (leader != null && leader.get("teamId").equals(team.get("teamId"))) {
                    related.add(withLeader(s, interview));
                }
            }
            JsonObject data = new JsonObject();
            data.add("team", withState(s, c, team, "team", "teamId"));
            data.add("relatedInterviewList", related);
            return data;
        });
        s.route("/Api/Team/op", op(s, "team", "teamId"));
        s.route("/Api/Interview/detail", c -> {
            JsonObject interview = find(s, "interview", "interviewId", c);
            JsonArray related = new JsonArray();
            for (JsonObject other : s.store.table("interview")) {
                if (other != interview && related.size() < RELATED) related.add(withLeader(s, other));
            }
            JsonObject data = new JsonObject();
            data.add("interview", withState(s, c, withLeader(s, interview), "interview", "interviewId"));
            data.add("relatedInterviewList", related);
            return data;
        });
        s.route("/Api/Interview/op", op(s, "interview", "interviewId"));
        s.route("/Api/Interview/interviewList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject interview : s.store.table("interview")) list.add(withLeader(s, interview));
            return listOf("interviewList", c.page(list));
        });
        s.route("/Api/Leader/search", c -> {
            String word = c.require("keywords");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject leader : s.store.table("leader")) {
                addHit(hits, word, leader, "leaderId", 1, "introduction");
            }
            for (JsonObject team : s.store.table("team")) {
                addHit(hits, word, team, "teamId", 2, "summary");
            }
            JsonObject data = listOf("leaderList", c.page(hits));
            data.addProperty("rowCount", hits.size());
            return data;
        });
    }

    /** Adds a search row when the name or the text holds the word. */
    private static void addHit(List<JsonObject> hits, String word, JsonObject o, String idKey, int objectType,
                               String textKey) {
        String name = o.get("name").getAsString();
        String text = o.get(textKey).getAsString();
        if (name.contains(word) || text.contains(word)) {
            JsonObject hit = new JsonObject();
            hit.add("objectId", o.get(idKey));
            hit.addProperty("objectType", objectType);
            hit.addProperty("name", name);
            hit.addProperty("introduction", text);
            hits.add(hit);
        }
    }

    private static JsonObject listOf(String key, List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) array.add(o);
        JsonObject data = new JsonObject();
        data.add(key, array);
        return data;
    }

    static JsonObject find(StubServer s, String table, String idKey, Call c) throws Fail {
        JsonObject o = s.store.byId(table, idKey, c.intParam(idKey, -1));
        if (o == null) throw new Fail(201, "内容不存在");
        return o;
    }

    /** An interview with its leader object (and the leader's company) in place of leaderId. */
    static JsonObject withLeader(StubServer s, JsonObject interview) {
        JsonObject copy = interview.deepCopy();
        JsonObject leader = s.store.byId("leader", "leaderId", interview.get("leaderId").getAsInt());
        if (leader != null) copy.add("leader", leader);
        return copy;
    }

    /** A copy of o with the caller's favourite, like and dislike flags (all 0 when logged out). */
    static JsonObject withState(StubServer s, Call c, JsonObject o, String objectType, String idKey) {
        Store.User user = c.userOrNull();
        JsonObject copy = o.deepCopy();
        String[] flags = {"isGood", "isBad", "isFavorite"};
        for (int type = 1; type <= 3; type++) {
            boolean set = user != null && mark(s, user.userId, objectType, o.get(idKey).getAsInt(), type) != null;
            copy.addProperty(flags[type - 1], set ? 1 : 0);
        }
        return copy;
    }

    /** The "favorite" row of this user, object and op type, or null. */
    private static JsonObject mark(StubServer s, int userId, String objectType, int objectId, int type) {
        for (JsonObject f : s.store.table("favorite")) {
            if (f.get("userId").getAsInt() == userId && f.get("objectType").getAsString().equals(objectType)
                    && f.get("objectId").getAsInt() == objectId && f.get("type").getAsInt() == type) {
                return f;
            }
        }
        return null;
    }

    /** Op type 1 like and 2 dislike are kept once per user; 3 toggles the follow. */
    static Route op(StubServer s, String table, String idKey) {
        return c -> {
            Store.User user = c.user();
            int id = find(s, table, idKey, c).get(idKey).getAsInt();
            int type = c.intParam("type", 0);
            if (type < 1 || type > 3) throw new Fail(201, "操作类型错误");
            synchronized (s.store) {
                List<JsonObject> favorites = s.store.table("favorite");
                JsonObject old = mark(s, user.userId, table, id, type);
                if (type == 3 && old != null) {
                    favorites.remove(old);
                    c.message("已取消收藏");
                } else if (old == null) {
                    JsonObject f = new JsonObject();
                    f.addProperty("userId", user.userId);
                    f.addProperty("objectType", table);
                    f.addProperty("objectId", id);
                    f.addProperty("type", type);
                    favorites.add(f);
                    c.message(type == 3 ? "收藏成功" : "操作成功");
                }
            }
            return null;
        };
    }

    private LeaderRoutes() {
    }
}
