package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend endpoints of the browse and search screens, computed from the catalogue
 * in data.json and the settings in browse.json:
 * <ul>
 * <li>classify v3/owl/second_list (SecondListResp, the grade tabs like classify_leftlist) and
 * v3/owl/get_second_detail (GetSecondDetailResp, param grade: one group per subject);</li>
 * <li>subject v3/owl/subject (SubjectResp, param id: a topic of browse.json with the courses of its
 * grade and subject);</li>
 * <li>layout v3/owl/pre_content_list (PreContentListResp: the layout versions newer than the
 * current home version of start.json), v3/owl/get_content_pre (HomeContentResp, params version,
 * type, id, grade: the home content of a version that list offers, built as home_cont builds it;
 * 404 for another version) and v3/owl/activeinfo (ActiveInfoResp, param id);</li>
 * <li>user v3/owl/agreement (AgreementResp, param type) and POST v3/owl/agreement_confirm
 * (AgreementConfirmResp; remembers the device, by the uuid of its box info);</li>
 * <li>search v3/owl/searchrefer (SearchReferResp: the subjects with courses in the grade asked
 * for), v3/owl/search_associate (SearchAssociateResp, param key: subjects and course titles whose
 * pinyin initials start with key) and v3/owl/search (SearchResp, params key and page: courses
 * whose title, subject or book version contains key, a page at a time).</li>
 * </ul>
 */
public class BrowseRoutes implements StubServer.Routes {

    private final JsonObject browse = StubServer.loadJson("stub/server/browse.json");
    private final JsonObject start = StubServer.loadJson("stub/server/start.json");
    private final Set<String> confirmedDevices = new LinkedHashSet<>();

    @Override
    public void register(final StubServer server) {
        server.on("classify", "v3/owl/second_list", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return ClassifyRoutes.leftList(server.data());
            }
        });
        server.on("classify", "v3/owl/get_second_detail", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                if (!params.has("grade")) {
                    return call.error(400);
                }
                return secondDetail(server.data(), params.get("grade").getAsInt());
            }
        });
        server.on("subject", "v3/owl/subject", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject topic = find(browse.getAsJsonArray("topics"), "id", call.params().get("id"));
                return topic == null ? call.error(404) : topic(server.data(), topic);
            }
        });
        server.on("layout", "v3/owl/pre_content_list", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                if (!params.has("grade")) {
                    return call.error(400);
                }
                return preContentList(params.get("grade").getAsInt());
            }
        });
        server.on("layout", "v3/owl/get_content_pre", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                if (!params.has("version") || !params.has("type") || !params.has("grade") || !params.has("id")) {
                    return call.error(400);
                }
                int grade = params.get("grade").getAsInt();
                for (JsonElement v : preContentList(grade).getAsJsonArray("pre_list")) {
                    if (v.getAsJsonObject().get("version").getAsInt() == params.get("version").getAsInt()) {
                        JsonObject home = start.getAsJsonObject("home").deepCopy();
                        home.add("version", v.getAsJsonObject().get("version"));
                        return StartRoutes.homeContent(server.data(), home, params.get("type").getAsInt(), grade,
                                params.get("id").getAsInt());
                    }
                }
                return call.error(404);
            }
        });
        server.on("layout", "v3/owl/activeinfo", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject activity = find(browse.getAsJsonArray("activities"), "id", call.params().get("id"));
                return activity == null ? call.error(404) : activity;
            }
        });
        server.on("user", "v3/owl/agreement", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject agreement = find(browse.getAsJsonArray("agreements"), "type", call.params().get("type"));
                return agreement == null ? call.error(404) : agreement;
            }
        });
        server.on("user", "v3/owl/agreement_confirm", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                if (!"POST".equals(call.method())) {
                    return call.error(405);
                }
                JsonObject box = call.box();
                synchronized (confirmedDevices) {
                    confirmedDevices.add(box.has("uuid") ? box.get("uuid").getAsString() : "");
                }
                JsonObject resp = new JsonObject();
                resp.addProperty("status", 0);
                return resp;
            }
        });
        server.on("search", "v3/owl/searchrefer", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return hotWords(server.data(), params.has("grade") ? params.get("grade").getAsInt() : -1);
            }
        });
        server.on("search", "v3/owl/search_associate", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                if (!params.has("key")) {
                    return call.error(400);
                }
                return associate(server.data(), params.get("key").getAsString());
            }
        });
        server.on("search", "v3/owl/search", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                if (!params.has("key")) {
                    return call.error(400);
                }
                int page = params.has("page") ? params.get("page").getAsInt() : 1;
                return search(server.data(), params.get("key").getAsString(), Math.max(page, 1));
            }
        });
    }

    /**
     * One group per subject with the grade's courses.
     */
    static JsonObject secondDetail(JsonObject data, int grade) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement c : data.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (course.get("grade").getAsInt() != grade) {
                continue;
            }
            String subject = course.get("subject").getAsString();
            if (!groups.containsKey(subject)) {
                groups.put(subject, new JsonArray());
            }
            groups.get(subject).add(ClassifyRoutes.courseBean(course));
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("title", group.getKey());
            item.add("list", group.getValue());
            items.add(item);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("grade", grade);
        resp.add("items", items);
        return resp;
    }

    static JsonObject topic(JsonObject data, JsonObject topic) {
        int grade = topic.get("grade").getAsInt();
        String subject = topic.get("subject").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (course.get("grade").getAsInt() == grade && subject.equals(course.get("subject").getAsString())) {
                JsonObject bean = new JsonObject();
                bean.addProperty("courseId", course.get("id").getAsInt());
                bean.addProperty("name", course.get("title").getAsString());
                bean.addProperty("grade", gradeName(data, grade));
                bean.addProperty("thumb", "http://img.subject/course" + course.get("id").getAsInt() + ".png");
                bean.addProperty("bookVersion", course.get("bookVersion").getAsString());
                bean.addProperty("subject", subject);
                bean.addProperty("source", "subject");
                list.add(bean);
            }
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("id", topic.get("id").getAsInt());
        resp.addProperty("name", topic.get("name").getAsString());
        resp.addProperty("bg", topic.get("bg").getAsString());
        resp.addProperty("grade", gradeName(data, grade));
        resp.add("list", list);
        return resp;
    }

    /**
     * The layout versions newer than the home version the start serves.
     */
    JsonObject preContentList(int grade) {
        int current = start.getAsJsonObject("home").get("version").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonElement v : browse.getAsJsonArray("layoutPreview")) {
            if (v.getAsJsonObject().get("version").getAsInt() > current) {
                list.add(v);
            }
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("time", (int) (System.currentTimeMillis() / 1000));
        resp.addProperty("cur_version", current);
        resp.addProperty("grade", grade);
        resp.add("pre_list", list);
        return resp;
    }

    /**
     * The subjects that have courses in the grade (all subjects for no grade).
     */
    static JsonObject hotWords(JsonObject data, int grade) {
        JsonArray list = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("subjects")) {
            String subject = s.getAsJsonObject().get("title").getAsString();
            for (JsonElement c : data.getAsJsonArray("courses")) {
                JsonObject course = c.getAsJsonObject();
                if ((grade <= 0 || course.get("grade").getAsInt() == grade)
                        && subject.equals(course.get("subject").getAsString())) {
                    list.add(subject);
                    break;
                }
            }
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        return resp;
    }

    JsonObject associate(JsonObject data, String key) {
        String prefix = key.trim().toUpperCase();
        Set<String> words = new LinkedHashSet<>();
        for (JsonElement s : data.getAsJsonArray("subjects")) {
            words.add(s.getAsJsonObject().get("title").getAsString());
        }
        for (JsonElement c : data.getAsJsonArray("courses")) {
            words.add(c.getAsJsonObject().get("title").getAsString());
        }
        JsonArray list = new JsonArray();
        for (String word : words) {
            if (!prefix.isEmpty() && initials(word).startsWith(prefix)) {
                list.add(word);
            }
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("key", key);
        resp.add("list", list);
        return resp;
    }

    JsonObject search(JsonObject data, String key, int page) {
        int pageSize = browse.get("searchPageSize").getAsInt();
        JsonArray matches = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (!key.isEmpty() && (course.get("title").getAsString().contains(key)
                    || course.get("subject").getAsString().equals(key)
                    || course.get("bookVersion").getAsString().contains(key))) {
                matches.add(course);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < matches.size() && i < page * pageSize; i++) {
            JsonObject course = matches.get(i).getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.addProperty("actionType", "detail");
            bean.addProperty("title", course.get("title").getAsString());
            bean.addProperty("pic", "http://img.search/course" + course.get("id").getAsInt() + ".png");
            bean.addProperty("id", course.get("id").getAsInt());
            bean.addProperty("type", "course");
            bean.addProperty("grade", gradeName(data, course.get("grade").getAsInt()));
            bean.addProperty("bookVersion", course.get("bookVersion").getAsString());
            bean.addProperty("subject", course.get("subject").getAsString());
            bean.addProperty("source", "search");
            bean.addProperty("courseId", course.get("id").getAsInt());
            list.add(bean);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("key", key);
        resp.addProperty("page", page);
        resp.addProperty("total", matches.size());
        resp.add("list", list);
        return resp;
    }

    /**
     * The pinyin initials of the characters browse.json knows; others (brackets, digits) are left out.
     */
    private String initials(String word) {
        JsonObject table = browse.getAsJsonObject("pinyinInitials");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            String ch = String.valueOf(word.charAt(i));
            if (table.has(ch)) {
                sb.append(table.get(ch).getAsString());
            }
        }
        return sb.toString();
    }

    private static JsonObject find(JsonArray array, String field, JsonElement value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(field).getAsString().equals(value.getAsString())) {
                return o;
            }
        }
        return null;
    }

    private static String gradeName(JsonObject data, int grade) {
        for (JsonElement g : data.getAsJsonArray("grades")) {
            if (g.getAsJsonObject().get("grade").getAsInt() == grade) {
                return g.getAsJsonObject().get("gradeName").getAsString();
            }
        }
        return String.valueOf(grade);
    }
}
