package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.Store.pick;
import static stub.Store.text;

/**
 * Stub server routes (test stand-in for the backend): banners, articles (list, detail, op, search),
 * topics and the circle feed, over the tables article, banner, topic, circle and favorite. Seeded
 * articles are dated relative to the day the server starts.
 */
final class ArticleRoutes {
    private ArticleRoutes() {
    }

    static void register(StubServer s) {
        final Store st = s.store;
        synchronized (st) {
            // seeded articles carry "daysAgo" and a time of day, dated from today on registering
            for (JsonObject a : st.table("article")) {
                if (a.has("daysAgo")) {
                    long day = System.currentTimeMillis() - a.remove("daysAgo").getAsLong() * 86400000L;
                    a.addProperty("publishTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day)) + " " + text(a, "publishTime"));
                }
            }
        }
        s.route("/Api/Advertisement/advertisement", c -> Collections.singletonMap("focusList", st.table("banner")));

        // category 0 spans all categories; publishDate (yyyy-MM-dd) keeps that day's articles
        s.route("/Api/Article/articleList", c -> {
            int category = c.intParam("category", 0);
            String date = c.param("publishDate");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : newest(st.table("article"), "publishTime")) {
                if ((category == 0 || a.get("category").getAsInt() == category)
                        && (date == null || date.isEmpty() || text(a, "publishTime").startsWith(date))) {
                    JsonObject item = pick(a, "articleId", "title", "publishTime", "logoList", "company");
                    JsonArray tags = new JsonArray();
                    for (JsonElement tag : a.getAsJsonArray("tagList")) {
                        JsonObject t = new JsonObject();
                        t.add("name", tag);
                        tags.add(t);
                    }
                    item.add("tagList", tags);
                    found.add(item);
                }
            }
            return Collections.singletonMap("articleList", c.page(found));
        });

        s.route("/Api/Article/detail", c -> {
            JsonObject a = LeaderRoutes.find(s, "article", "articleId", c);
            JsonObject article = LeaderRoutes.withState(s, c, a.has("leaderId") ? LeaderRoutes.withLeader(s, a) : a,
                    "article", "articleId");
            // related: other articles sharing a tag
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject other : newest(st.table("article"), "publishTime")) {
                if (other != a && related.size() < 5 && shareTag(a, other)) {
                    related.add(pick(other, "articleId", "title", "logoList"));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("article", article);
            data.put("relatedArticleList", related);
            return data;
        });

        // type 1 好评, 2 差评 are recorded once; 3 收藏 toggles
        s.route("/Api/Article/op", LeaderRoutes.op(s, "article", "articleId"));

        s.route("/Api/Article/search", c -> {
            String word = c.require("keywords");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : newest(st.table("article"), "publishTime")) {
                if (text(a, "title").contains(word) || text(a, "summary").contains(word)) {
                    found.add(pick(a, "articleId", "title", "summary"));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rowCount", found.size());
            data.put("articleList", c.page(found));
            return data;
        });

        s.route("/Api/topic/topicList", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : newest(st.table("topic"), "publishTime")) {
                found.add(pick(t, "topicId", "title", "logo", "publishTime"));
            }
            return Collections.singletonMap("topicList", c.page(found));
        });

        s.route("/Api/topic/detail", c -> {
            JsonObject t = st.byId("topic", "topicId", c.intParam("topicId", 0));
            if (t == null) {
                throw new Fail(201, "专题不存在");
            }
            JsonObject topic = pick(t, "link", "logo", "title", "content", "summary");
            JsonArray articles = new JsonArray();
            for (JsonElement id : t.getAsJsonArray("articleIds")) {
                JsonObject a = st.byId("article", "articleId", id.getAsInt());
                if (a != null) {
                    articles.add(pick(a, "articleId", "title", "logoList"));
                }
            }
            topic.add("articleList", articles);
            return Collections.singletonMap("topic", topic);
        });

        s.route("/Api/Quan/quanList", c -> {
            List<JsonObject> posts = new ArrayList<>(st.table("circle"));
            posts.sort(Comparator.comparingInt((JsonObject p) -> p.get("circleId").getAsInt()).reversed());
            return Collections.singletonMap("quanList", c.page(posts));
        });

        s.route("/Api/Quan/post", c -> {
            Store.User user = c.user();
            String title = c.require("title").trim();
            String content = c.require("content").trim();
            int type = c.intParam("type", 0);
            if (title.length() > 30) {
                throw new Fail(201, "标题名称请不要超过30个字");
            }
            if (content.length() > 1000) {
                throw new Fail(201, "发表的内容请不要超过1000个字");
            }
            if (type != 1 && type != 2) {
                throw new Fail(201, "请选择发表类型");
            }
            JsonObject post = new JsonObject();
            post.addProperty("circleId", st.nextId("circle"));
            post.addProperty("title", title);
            post.addProperty("content", content);
            post.addProperty("type", type);
            post.addProperty("mobile", c.param("mobile"));
            post.addProperty("logTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            JsonObject author = new JsonObject();
            author.addProperty("userId", user.userId);
            author.addProperty("username", user.username);
            author.addProperty("avatar", user.avatar);
            post.add("user", author);
            st.table("circle").add(post);
            c.message("发表成功");
            return null;
        });
    }

    private static boolean shareTag(JsonObject a, JsonObject b) {
        for (JsonElement tag : a.getAsJsonArray("tagList")) {
            if (b.getAsJsonArray("tagList").contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /** a copy of the rows, latest time first */
    private static List<JsonObject> newest(List<JsonObject> table, String key) {
        List<JsonObject> rows = new ArrayList<>(table);
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, key)).reversed());
        return rows;
    }
}
