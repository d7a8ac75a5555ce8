/*
 * Registers three handlers on the "classify" host, each building its JSON reply fresh from the
 * catalogue returned by server.data(), so nothing is kept between calls. iconList lists each
 * stage's grades. leftList gives every grade the subjects that have at least one course in it.
 * detail groups one grade and subject's courses by book version, in first-seen order through a
 * LinkedHashMap. classify_detail answers 400 when grade or subject is missing, and a stage grade
 * absent from the grades list makes iconList throw IllegalArgumentException.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the backend's "classify" host (the all-categories and category pages):
 * v3/owl/classify_iconlist (ClassifyIconListResp), v3/owl/classify_leftlist (ClassifyLeftListResp)
 * and v3/owl/classify_detail (ClassifyDetailResp, params grade + subject), computed from the
 * catalogue in data.json.
 */
public class ClassifyRoutes implements StubServer.Routes {

    @Override
    public void register(final StubServer server) {
        server.on("classify", "v3/owl/classify_iconlist", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return iconList(server.data());
            }
        });
        server.on("classify", "v3/owl/classify_leftlist", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return leftList(server.data());
            }
        });
        server.on("classify", "v3/owl/classify_detail", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                if (!params.has("grade") || !params.has("subject")) {
                    return call.error(400);
                }
                return detail(server.data(), params.get("grade").getAsInt(), params.get("subject").getAsString());
            }
        });
    }

    /**
     * One item per school stage, listing its grades.
     */
    static JsonObject iconList(JsonObject data) {
        JsonArray items = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("stages")) {
            JsonObject stage = s.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement g : stage.getAsJsonArray("grades")) {
                JsonObject grade = grade(data, g.getAsInt());
                JsonObject bean = new JsonObject();
                bean.addProperty("grade", g.getAsInt());
                bean.addProperty("gradeName", grade.get("gradeName").getAsString());
                bean.addProperty("pic", "http://img.classify/grade" + g.getAsInt() + ".png");
                list.add(bean);
            }
            JsonObject item = new JsonObject();
            item.addProperty("title", stage.get("title").getAsString());
            item.add("list", list);
            items.add(item);
        }
        JsonObject resp = new JsonObject();
        resp.add("items", items);
        return resp;
    }

    /**
     * One tab per grade with the subjects that have courses in it.
     */
    static JsonObject leftList(JsonObject data) {
        JsonArray list = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("grades")) {
            JsonObject grade = g.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement s : data.getAsJsonArray("subjects")) {
                JsonObject subject = s.getAsJsonObject();
                if (hasCourses(data, grade.get("grade").getAsInt(), subject.get("title").getAsString())) {
                    items.add(subject);
                }
            }
            JsonObject tab = new JsonObject();
            tab.addProperty("grade", grade.get("grade").getAsInt());
            tab.addProperty("title", grade.get("gradeName").getAsString());
            tab.add("items", items);
            list.add(tab);
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        return resp;
    }

    /**
     * The courses of a grade and subject, one group per book version.
     */
    static JsonObject detail(JsonObject data, int grade, String subject) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement c : data.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (course.get("grade").getAsInt() != grade || !subject.equals(course.get("subject").getAsString())) {
                continue;
            }
            String version = course.get("bookVersion").getAsString();
            if (!groups.containsKey(version)) {
                groups.put(version, new JsonArray());
            }
            groups.get(version).add(courseBean(course));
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
        resp.addProperty("subject", subject);
        resp.add("items", items);
        return resp;
    }

    /**
     * A course as a sub-category item (SubBean): OK on it opens its detail (actionType "detail",
     * as SlotUtils.dispatchSubBean reads it; "meal" would open a package).
     */
    static JsonObject courseBean(JsonObject course) {
        JsonObject bean = new JsonObject();
        bean.addProperty("actionType", "detail");
        bean.addProperty("title", course.get("title").getAsString());
        bean.addProperty("pic", "http://img.classify/course" + course.get("id").getAsInt() + ".png");
        bean.addProperty("id", course.get("id").getAsInt());
        bean.addProperty("type", "course");
        bean.addProperty("grade", course.get("grade").getAsString());
        bean.addProperty("bookVersion", course.get("bookVersion").getAsString());
        bean.addProperty("subject", course.get("subject").getAsString());
        return bean;
    }

    private static boolean hasCourses(JsonObject data, int grade, String subject) {
        for (JsonElement c : data.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (course.get("grade").getAsInt() == grade && subject.equals(course.get("subject").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject grade(JsonObject data, int grade) {
        for (JsonElement g : data.getAsJsonArray("grades")) {
            if (g.getAsJsonObject().get("grade").getAsInt() == grade) {
                return g.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no grade " + grade);
    }
}
