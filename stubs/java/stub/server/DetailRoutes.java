/*
 * Registers the course-page handlers on the layout, user, ad and play hosts and keeps their
 * mutable state in memory for the life of the instance. Comments are kept per course and seeded
 * from detail.json on first use; stars are "kind:id:member" strings in a synchronized set, so a
 * member holds at most one star per item; favourites and play records sit in per-member
 * insertion-ordered maps. register must run first because it sets server and loads detail.json,
 * which course, comments and vodAd read. course layers the defaults, then the course's own
 * detail.json entry, then the catalogue entry, with later keys winning, and builds lessons from
 * lessonCount when none are given; homeDetail, coursepic and entity all start from it. Missing or
 * null parameters become 0 or an empty string, and comments are re-sorted by stars or by time on
 * every request.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend's course endpoints (the VOD course detail page, its comments, and the
 * favourites and play records of logged-in members), computed from the catalogue (data.json) and
 * stubs/resources/stub/server/detail.json:
 * <ul>
 * <li>layout v3/owl/home_detail (HomeDetailReq: courseId, memberId): the course with its lessons;
 * lesson urls point at the vc stand-in's HLS lessons on vod.&lt;the request's domain&gt;. A course is
 * bought when it is free or the member the device is logged in as paid for it or its channel
 * (BuyRoutes.owns).</li>
 * <li>layout v3/owl/hotcomment (HotCommentReq: type, id) and user v3/owl/comment (CommentReq: index,
 * pagesize, id, timeStamp = the cursor, the last loaded comment's time): the hot comments (most
 * stars) and the pages of all comments, newest first. A POST to v3/owl/comment (id, userName,
 * content) adds a comment, as the phone app does. Contents go out as the client decodes them
 * (FormatUtils.decodeBase64: Base64 of the UTF-32 bytes); times are seconds.</li>
 * <li>user v3/owl/star (StarReq: id, action add/del/query, memberId, type 7 = a course, else a
 * comment): one star per member and item.</li>
 * <li>user v3/owl/coursepic (CoursepicReq: id), layout v3/owl/recommend (CourseRecommendReq: type 1 =
 * courses of the same grade, same subject first; other types have no items here), ad v3/owl/vodad
 * (VodAdReq: grade; 204 when the grade has no ad).</li>
 * <li>play v3/owl/favorite and v3/owl/playrecord (data.newapi FavoriteReq / PlayRecordReq: action
 * add, del, query, clean, replace and memberId as parameters, the courses in the body), kept per
 * member.</li>
 * </ul>
 */
public class DetailRoutes implements StubServer.Routes {

    private static final Charset UTF_32 = Charset.forName("UTF-32");
    private static final int HOT_COMMENTS = 3;

    private StubServer server;
    private JsonObject detail;
    private final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    private final Set<String> stars = Collections.synchronizedSet(new HashSet<String>());
    private final Map<Integer, Map<Integer, String>> favourites = new HashMap<>();
    private final Map<Integer, Map<Integer, JsonObject>> records = new HashMap<>();
    private int nextCommentId = 100000;

    @Override
    public void register(final StubServer server) {
        this.server = server;
        detail = StubServer.loadJson("stub/server/detail.json");
        server.on("layout", "v3/owl/home_detail", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                JsonObject course = course(server.data(), intOf(params, "courseId"));
                return course == null ? call.error(404) : homeDetail(course, call, intOf(params, "memberId"), domain(call));
            }
        });
        server.on("layout", "v3/owl/hotcomment", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return hotComments(intOf(params, "id"), intOf(params, "memberId"), domain(call));
            }
        });
        server.on("user", "v3/owl/comment", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                if ("POST".equals(call.method())) {
                    return postComment(intOf(params, "id"), stringOf(params, "userName"), stringOf(params, "content"));
                }
                return commentPage(intOf(params, "id"), intOf(params, "memberId"), intOf(params, "index"),
                        intOf(params, "pagesize"), params.has("timeStamp") ? params.get("timeStamp").getAsLong() : 0, domain(call));
            }
        });
        server.on("user", "v3/owl/star", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return star(intOf(params, "id"), stringOf(params, "action"), intOf(params, "memberId"), intOf(params, "type"));
            }
        });
        server.on("user", "v3/owl/coursepic", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject course = course(server.data(), intOf(call.params(), "id"));
                return course == null ? call.error(404) : pictures(course, domain(call));
            }
        });
        server.on("layout", "v3/owl/recommend", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return recommend(server.data(), intOf(params, "type"), intOf(params, "grade"), intOf(params, "id"),
                        stringOf(params, "subject"), domain(call));
            }
        });
        server.on("ad", "v3/owl/vodad", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return vodAd(intOf(call.params(), "grade"), domain(call));
            }
        });
        server.on("play", "v3/owl/favorite", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return favourite(server.data(), stringOf(params, "action"), intOf(params, "memberId"), call.bodyObject(), domain(call));
            }
        });
        server.on("play", "v3/owl/playrecord", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return playRecord(server.data(), stringOf(params, "action"), intOf(params, "memberId"), call.bodyObject(), domain(call));
            }
        });
    }

    /**
     * A course of the catalogue with its details (detail.json, else the defaults), or null.
     */
    JsonObject course(JsonObject data, int courseId) {
        for (JsonElement c : data.getAsJsonArray("courses")) {
            JsonObject catalogue = c.getAsJsonObject();
            if (catalogue.get("id").getAsInt() != courseId) {
                continue;
            }
            JsonObject course = detail.getAsJsonObject("defaults").deepCopy();
            JsonObject own = detail.getAsJsonObject("courses").getAsJsonObject(String.valueOf(courseId));
            if (own != null) {
                for (Map.Entry<String, JsonElement> e : own.entrySet()) {
                    course.add(e.getKey(), e.getValue());
                }
            }
            for (Map.Entry<String, JsonElement> e : catalogue.entrySet()) {
                course.add(e.getKey(), e.getValue());
            }
            if (!course.has("lessons")) {
                JsonArray lessons = new JsonArray();
                int count = course.get("lessonCount").getAsInt();
                for (int i = 0; i < count; i++) {
                    JsonObject lesson = new JsonObject();
                    lesson.addProperty("id", courseId * 100 + i + 1);
                    lesson.addProperty("name", catalogue.get("title").getAsString() + " 第" + (i + 1) + "课");
                    lesson.addProperty("media", i % 2 == 0 ? "lesson-1" : "lesson-2");
                    lesson.addProperty("free", i < course.get("freeCount").getAsInt());
                    lessons.add(lesson);
                }
                course.add("lessons", lessons);
            }
            return course;
        }
        return null;
    }

    private JsonObject homeDetail(JsonObject course, StubServer.Call call, int memberId, String domain) {
        int id = course.get("id").getAsInt();
        JsonObject resp = new JsonObject();
        resp.addProperty("courseId", id);
        resp.addProperty("name", course.get("title").getAsString());
        resp.addProperty("from", course.get("source").getAsString());
        resp.addProperty("source", course.get("source").getAsString());
        resp.addProperty("thumb", "http://img." + domain + "/course/" + id + "/thumb.png");
        resp.addProperty("coverPic", "http://img." + domain + "/course/" + id + "/cover.png");
        resp.addProperty("subject", course.get("subject").getAsString());
        resp.addProperty("type", course.get("type").getAsString());
        resp.addProperty("bookVersion", course.get("bookVersion").getAsString());
        resp.addProperty("className", gradeName(course.get("grade").getAsInt()));
        resp.addProperty("classId", course.get("grade").getAsInt());
        resp.addProperty("speaker", course.get("speaker").getAsString());
        resp.addProperty("introduce", course.get("introduce").getAsString());
        JsonArray lessons = course.getAsJsonArray("lessons");
        resp.addProperty("total", lessons.size());
        resp.addProperty("price", course.get("price").getAsDouble());
        resp.addProperty("validity", course.get("validity").getAsInt());
        boolean isPrice = course.get("isPrice").getAsBoolean();
        int channelId = course.get("channelId").getAsInt();
        // bought: free, or the device's logged-in member paid for the course (type 1) or its channel (type 3)
        BuyRoutes buy = server.routes(BuyRoutes.class);
        boolean bought = !isPrice || buy != null && (buy.owns(call, 1, id) || buy.owns(call, 3, channelId));
        resp.addProperty("isPrice", isPrice);
        resp.addProperty("isKeyPoint", course.has("isKeyPoint") && course.get("isKeyPoint").getAsBoolean());
        resp.addProperty("channelId", channelId);
        resp.addProperty("buyStatus", bought ? 1 : 0);
        resp.addProperty("canBuy", !bought);
        resp.addProperty("canPlay", bought);
        resp.addProperty("hadSeen", records(memberId).containsKey(id) ? 1 : 0);
        resp.addProperty("interval", course.get("interval").getAsInt());
        resp.addProperty("stars", course.get("stars").getAsInt() + starCount("course", id));
        resp.addProperty("canHitstar", !stars.contains(key("course", id, memberId)));
        resp.addProperty("buyBitmap", "http://img." + domain + "/course/" + id + "/buy.png");
        resp.addProperty("newBuyPic", "http://img." + domain + "/course/" + id + "/buy_new.png");
        JsonArray list = new JsonArray();
        for (JsonElement l : lessons) {
            JsonObject lesson = l.getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.addProperty("id", lesson.get("id").getAsInt());
            bean.addProperty("name", lesson.get("name").getAsString());
            bean.addProperty("url", "http://vod." + domain + "/hls/" + lesson.get("media").getAsString()
                    + "/index.m3u8?lesson=" + lesson.get("id").getAsInt());
            bean.addProperty("type", lesson.has("type") ? lesson.get("type").getAsInt() : 0);
            bean.addProperty("free", lesson.get("free").getAsBoolean());
            bean.addProperty("keypoint", lesson.has("keypoint") && lesson.get("keypoint").getAsBoolean());
            list.add(bean);
        }
        resp.add("lesson", list);
        return resp;
    }

    private JsonObject hotComments(int courseId, int memberId, String domain) {
        List<JsonObject> hot = new ArrayList<>(comments(courseId));
        Collections.sort(hot, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return commentStars(b) - commentStars(a);
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject comment : hot.subList(0, Math.min(HOT_COMMENTS, hot.size()))) {
            list.add(commentJson(comment, memberId, domain));
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("hasHotComment", list.size() > 0 ? 1 : 0);
        resp.add("list", list);
        return resp;
    }

    private JsonObject commentPage(int courseId, int memberId, int index, int pageSize, long cursor, String domain) {
        List<JsonObject> newest = new ArrayList<>(comments(courseId));
        Collections.sort(newest, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong());
            }
        });
        JsonArray list = new JsonArray();
        int skipped = 0;
        for (JsonObject comment : newest) {
            // the cursor (last loaded time) decides the next page; without one the index does
            boolean loaded = cursor > 0 ? comment.get("time").getAsLong() >= cursor : skipped++ < index;
            if (!loaded && list.size() < pageSize) {
                list.add(commentJson(comment, memberId, domain));
            }
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("hasHotComment", newest.isEmpty() ? 0 : 1);
        resp.add("list", list);
        return resp;
    }

    private synchronized JsonObject postComment(int courseId, String userName, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextCommentId++);
        comment.addProperty("userName", userName);
        comment.addProperty("content", content);
        comment.addProperty("time", System.currentTimeMillis() / 1000);
        comment.addProperty("stars", 0);
        comments(courseId).add(comment);
        return comment;
    }

    private synchronized List<JsonObject> comments(int courseId) {
        List<JsonObject> list = comments.get(courseId);
        if (list == null) {
            list = new ArrayList<>();
            JsonObject own = detail.getAsJsonObject("courses").getAsJsonObject(String.valueOf(courseId));
            if (own != null && own.has("comments")) {
                for (JsonElement c : own.getAsJsonArray("comments")) {
                    list.add(c.getAsJsonObject());
                }
            }
            comments.put(courseId, list);
        }
        return list;
    }

    private int commentStars(JsonObject comment) {
        return comment.get("stars").getAsInt() + starCount("comment", comment.get("id").getAsInt());
    }

    private JsonObject commentJson(JsonObject comment, int memberId, String domain) {
        int id = comment.get("id").getAsInt();
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("headPic", "http://img." + domain + "/avatar/" + Math.abs(comment.get("userName").getAsString().hashCode()) + ".png");
        json.addProperty("userName", comment.get("userName").getAsString());
        json.addProperty("content", encode(comment.get("content").getAsString()));
        json.addProperty("timestamp", comment.get("time").getAsLong());
        json.addProperty("stars", commentStars(comment));
        json.addProperty("canStar", !stars.contains(key("comment", id, memberId)));
        JsonArray relist = new JsonArray();
        if (comment.has("reply")) {
            JsonObject reply = comment.getAsJsonObject("reply");
            JsonObject r = new JsonObject();
            r.addProperty("id", reply.get("id").getAsInt());
            r.addProperty("headPic", "http://img." + domain + "/avatar/teacher.png");
            r.addProperty("content", encode(reply.get("content").getAsString()));
            r.addProperty("timestamp", reply.get("time").getAsLong());
            r.addProperty("stars", 0);
            r.addProperty("canStar", false);
            relist.add(r);
        }
        json.add("relist", relist);
        return json;
    }

    private JsonObject star(int id, String action, int memberId, int type) {
        String kind = type == 7 ? "course" : "comment";
        String key = key(kind, id, memberId);
        boolean status;
        if ("add".equals(action)) {
            status = stars.add(key);
        } else if ("del".equals(action)) {
            status = stars.remove(key);
        } else {
            status = stars.contains(key);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("starStatus", status);
        resp.addProperty("stars", starCount(kind, id));
        resp.addProperty("canStar", !stars.contains(key));
        return resp;
    }

    private JsonObject pictures(JsonObject course, String domain) {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= course.get("pictures").getAsInt(); i++) {
            JsonObject picture = new JsonObject();
            picture.addProperty("picture", "http://img." + domain + "/course/" + course.get("id").getAsInt() + "/pic" + i + ".png");
            list.add(picture);
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        return resp;
    }

    private JsonObject recommend(JsonObject data, int type, int grade, int courseId, String subject, String domain) {
        List<JsonObject> same = new ArrayList<>();
        List<JsonObject> other = new ArrayList<>();
        if (type == 1) {
            for (JsonElement c : data.getAsJsonArray("courses")) {
                JsonObject course = c.getAsJsonObject();
                if (course.get("grade").getAsInt() == grade && course.get("id").getAsInt() != courseId) {
                    (course.get("subject").getAsString().equals(subject) ? same : other).add(course);
                }
            }
        }
        same.addAll(other);
        JsonArray items = new JsonArray();
        for (JsonObject course : same) {
            JsonObject info = new JsonObject();
            info.addProperty("title", course.get("title").getAsString());
            info.addProperty("pic", "http://img." + domain + "/course/" + course.get("id").getAsInt() + "/thumb.png");
            info.addProperty("id", course.get("id").getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("actionType", "detail");
            item.add("detail", info);
            items.add(item);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("grade", grade);
        resp.add("items", items);
        return resp;
    }

    private JsonObject vodAd(int grade, String domain) {
        for (JsonElement a : detail.getAsJsonArray("vodAds")) {
            JsonObject ad = a.getAsJsonObject();
            for (JsonElement g : ad.getAsJsonArray("grades")) {
                if (g.getAsInt() == grade) {
                    JsonObject resp = new JsonObject();
                    for (String name : new String[]{"bgUrl", "btnUrl", "btnFocusUrl"}) {
                        resp.addProperty(name, String.format(ad.get(name).getAsString(), domain));
                    }
                    return resp;
                }
            }
        }
        return null;
    }

    private synchronized JsonObject favourite(JsonObject data, String action, int memberId, JsonObject body, String domain) {
        Map<Integer, String> mine = favourites.get(memberId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            favourites.put(memberId, mine);
        }
        List<Integer> ids = courseIds(body);
        if ("add".equals(action)) {
            for (int id : ids) {
                mine.put(id, String.valueOf(System.currentTimeMillis() / 1000));
            }
        } else if ("del".equals(action)) {
            mine.keySet().removeAll(ids);
        } else if ("clean".equals(action)) {
            mine.clear();
        } else if ("replace".equals(action)) {
            mine.clear();
            for (int id : ids) {
                mine.put(id, String.valueOf(System.currentTimeMillis() / 1000));
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> e : mine.entrySet()) {
            if (!"query".equals(action) || ids.isEmpty() || ids.contains(e.getKey())) {
                JsonObject entity = entity(data, e.getKey(), domain);
                if (entity != null) {
                    entity.addProperty("timestamp", e.getValue());
                    list.add(entity);
                }
            }
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        return resp;
    }

    private synchronized JsonObject playRecord(JsonObject data, String action, int memberId, JsonObject body, String domain) {
        Map<Integer, JsonObject> mine = records(memberId);
        List<Integer> ids = courseIds(body);
        if ("add".equals(action) || "replace".equals(action)) {
            if ("replace".equals(action)) {
                mine.clear();
            }
            for (JsonElement e : body.has("list") ? body.getAsJsonArray("list") : new JsonArray()) {
                JsonObject sent = e.getAsJsonObject();
                int id = sent.get("courseId").getAsInt();
                JsonObject record = entity(data, id, domain);
                if (record == null) {
                    continue;
                }
                int schedule = sent.has("schedule") ? sent.get("schedule").getAsInt() : 0;
                JsonArray lessons = sent.has("lessonlist") && sent.get("lessonlist").isJsonArray()
                        ? sent.getAsJsonArray("lessonlist") : new JsonArray();
                record.addProperty("schedule", schedule);
                record.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                for (JsonElement l : lessons) {
                    JsonObject lesson = l.getAsJsonObject();
                    if (lesson.has("pos") && lesson.get("pos").getAsInt() == schedule) {
                        record.add("lesson", lesson.get("lesson"));
                        record.add("playtime", lesson.get("playtime"));
                    }
                }
                record.add("lessonlist", lessons);
                // the newest record comes first
                mine.remove(id);
                Map<Integer, JsonObject> newest = new LinkedHashMap<>();
                newest.put(id, record);
                newest.putAll(mine);
                mine.clear();
                mine.putAll(newest);
            }
        } else if ("del".equals(action)) {
            mine.keySet().removeAll(ids);
        } else if ("clean".equals(action)) {
            mine.clear();
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : mine.entrySet()) {
            if (!"query".equals(action) || ids.isEmpty() || ids.contains(e.getKey())) {
                list.add(e.getValue());
            }
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        return resp;
    }

    private synchronized Map<Integer, JsonObject> records(int memberId) {
        Map<Integer, JsonObject> mine = records.get(memberId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            records.put(memberId, mine);
        }
        return mine;
    }

    /**
     * A course as the favourite and play-record lists carry it (CollectEntity / PlayRecordEntity).
     */
    private JsonObject entity(JsonObject data, int courseId, String domain) {
        JsonObject course = course(data, courseId);
        if (course == null) {
            return null;
        }
        JsonObject entity = new JsonObject();
        entity.addProperty("courseId", courseId);
        entity.addProperty("name", course.get("title").getAsString());
        entity.addProperty("source", course.get("source").getAsString());
        entity.addProperty("thumb", "http://img." + domain + "/course/" + courseId + "/thumb.png");
        entity.addProperty("subject", course.get("subject").getAsString());
        entity.addProperty("type", course.get("type").getAsString());
        entity.addProperty("bookVersion", course.get("bookVersion").getAsString());
        entity.addProperty("className", gradeName(course.get("grade").getAsInt()));
        entity.addProperty("price", String.valueOf(course.get("price").getAsDouble()));
        return entity;
    }

    private static List<Integer> courseIds(JsonObject body) {
        List<Integer> ids = new ArrayList<>();
        if (body.has("list") && body.get("list").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("list")) {
                ids.add(e.getAsJsonObject().get("courseId").getAsInt());
            }
        }
        return ids;
    }

    private String gradeName(int grade) {
        for (JsonElement g : server.data().getAsJsonArray("grades")) {
            if (g.getAsJsonObject().get("grade").getAsInt() == grade) {
                return g.getAsJsonObject().get("gradeName").getAsString();
            }
        }
        return "";
    }

    private int starCount(String kind, int id) {
        String suffix = kind + ":" + id + ":";
        int count = 0;
        synchronized (stars) {
            for (String key : stars) {
                if (key.startsWith(suffix)) {
                    count++;
                }
            }
        }
        return count;
    }

    private static String key(String kind, int id, int memberId) {
        return kind + ":" + id + ":" + memberId;
    }

    /**
     * Base64 of the UTF-32 bytes, the form FormatUtils.decodeBase64 reads.
     */
    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(UTF_32));
    }

    /**
     * The request's domain: its host without the second domain ("layout.api.example" gives
     * "api.example").
     */
    private static String domain(StubServer.Call call) {
        String host = call.host();
        int dot = host.indexOf('.');
        return dot < 0 ? host : host.substring(dot + 1);
    }

    private static int intOf(JsonObject params, String name) {
        return params.has(name) && !params.get(name).isJsonNull() ? params.get(name).getAsInt() : 0;
    }

    private static String stringOf(JsonObject params, String name) {
        return params.has(name) && !params.get(name).isJsonNull() ? params.get(name).getAsString() : "";
    }
}
