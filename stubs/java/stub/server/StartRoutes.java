package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the backend's "layout" host as the start and the home page use it:
 * v3/owl/switch (SwitchResp), v3/owl/startapp (StartAppResp), v3/owl/nav (NavResp: one menu item
 * per school stage with its grades, from the catalogue in data.json), v3/owl/home_cont
 * (HomeContentResp: params version, grade, type, id; one column per subject with a slot per
 * course, type 1 by grade, else by subject id) and v3/owl/topac (FirstFillingResp, the top bar's
 * activity entry), v3/owl/exit (ExitResp: params type, grade; leaving the app recommends the
 * grade's first course, leaving a course shows start.json's exit text). Settings come from
 * start.json; nav and home_cont answer 204 when the client already has the current version.
 */
public class StartRoutes implements StubServer.Routes {

    private final JsonObject start = StubServer.loadJson("stub/server/start.json");

    @Override
    public void register(final StubServer server) {
        server.on("layout", "v3/owl/switch", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject resp = new JsonObject();
                resp.addProperty("status", start.get("switch").getAsInt());
                return resp;
            }
        });
        server.on("layout", "v3/owl/startapp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return start.has("startApp") ? start.getAsJsonObject("startApp") : null;
            }
        });
        server.on("layout", "v3/owl/nav", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject nav = start.getAsJsonObject("nav");
                long version = call.params().has("version") ? call.params().get("version").getAsLong() : 0;
                if (version == nav.get("version").getAsLong()) {
                    return null;
                }
                return nav(server.data(), nav);
            }
        });
        server.on("layout", "v3/owl/home_cont", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                if (!params.has("type") || !params.has("grade") || !params.has("id")) {
                    return call.error(400);
                }
                JsonObject home = start.getAsJsonObject("home");
                if (params.has("version") && params.get("version").getAsInt() == home.get("version").getAsInt()) {
                    return null;
                }
                return homeContent(server.data(), home, params.get("type").getAsInt(),
                        params.get("grade").getAsInt(), params.get("id").getAsInt());
            }
        });
        server.on("layout", "v3/owl/exit", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return exit(server.data(), params.has("type") ? params.get("type").getAsInt() : 0,
                        params.has("grade") ? params.get("grade").getAsInt() : -1);
            }
        });
        server.on("layout", "v3/owl/topac", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return start.has("firstFilling") ? start.getAsJsonObject("firstFilling") : null;
            }
        });
    }

    /**
     * One item per school stage (dataId = its 1-based position; no icons, so the menu shows the
     * titles), its grades as the sub items.
     */
    static JsonObject nav(JsonObject data, JsonObject nav) {
        JsonArray list = new JsonArray();
        JsonArray stages = data.getAsJsonArray("stages");
        for (int i = 0; i < stages.size(); i++) {
            JsonObject stage = stages.get(i).getAsJsonObject();
            JsonArray grades = new JsonArray();
            for (JsonElement g : stage.getAsJsonArray("grades")) {
                JsonObject grade = new JsonObject();
                grade.addProperty("id", g.getAsInt());
                grade.addProperty("name", gradeName(data, g.getAsInt()));
                grades.add(grade);
            }
            JsonObject item = new JsonObject();
            item.addProperty("type", 1);
            item.addProperty("classify", stage.get("title").getAsString());
            item.addProperty("dataId", i + 1);
            item.addProperty("isFocus", i == 0);
            item.add("items", grades);
            list.add(item);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("version", nav.get("version").getAsLong());
        resp.addProperty("interval", nav.get("interval").getAsInt());
        resp.add("list", list);
        return resp;
    }

    /**
     * One column per subject with courses in the grade (type 1) or per grade with courses of the
     * subject whose id is given (other types); a pure slot per course, opening its detail.
     */
    public static JsonObject homeContent(JsonObject data, JsonObject home, int type, int grade, int id) {
        int w = home.get("slotWidth").getAsInt();
        int h = home.get("slotHeight").getAsInt();
        int gap = home.get("slotGap").getAsInt();
        int perRow = home.get("slotsPerRow").getAsInt();
        String subjectOfId = null;
        for (JsonElement s : data.getAsJsonArray("subjects")) {
            if (s.getAsJsonObject().get("id").getAsInt() == id) {
                subjectOfId = s.getAsJsonObject().get("title").getAsString();
            }
        }
        JsonArray columns = new JsonArray();
        JsonArray groups = type == 1 ? data.getAsJsonArray("subjects") : data.getAsJsonArray("grades");
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            JsonArray slots = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("courses")) {
                JsonObject course = c.getAsJsonObject();
                boolean match = type == 1
                        ? course.get("grade").getAsInt() == grade && course.get("subject").getAsString().equals(group.get("title").getAsString())
                        : course.get("grade").getAsInt() == group.get("grade").getAsInt() && course.get("subject").getAsString().equals(subjectOfId);
                if (match) {
                    int index = slots.size();
                    slots.add(slot(course, (index % perRow) * (w + gap), (index / perRow) * (h + gap), w, h));
                }
            }
            if (slots.size() == 0) {
                continue;
            }
            int rows = (slots.size() + perRow - 1) / perRow;
            JsonObject item = new JsonObject();
            item.addProperty("w", perRow * (w + gap));
            item.addProperty("h", rows * (h + gap));
            item.add("slots", slots);
            JsonArray items = new JsonArray();
            items.add(item);
            String name = type == 1 ? group.get("title").getAsString() : group.get("gradeName").getAsString();
            JsonObject column = new JsonObject();
            column.addProperty("id", type == 1 ? group.get("id").getAsInt() : group.get("grade").getAsInt());
            column.addProperty("name", name);
            column.addProperty("columnName", name);
            column.addProperty("columnShowName", name);
            column.addProperty("height", rows * (h + gap));
            column.add("items", items);
            columns.add(column);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("version", home.get("version").getAsInt());
        resp.addProperty("interval", home.get("interval").getAsInt());
        resp.addProperty("grade", grade);
        resp.addProperty("background", home.get("background").getAsString());
        resp.add("list", columns);
        return resp;
    }

    /**
     * Type 2 (leaving the app): the first course of the grade, opening its detail; type 1 (leaving a
     * course): start.json's text and picture.
     */
    JsonObject exit(JsonObject data, int type, int grade) {
        JsonObject resp = new JsonObject();
        if (type == 1) {
            JsonObject vod = new JsonObject();
            vod.addProperty("picType", 1);
            vod.add("text", start.getAsJsonObject("exit").get("vodText"));
            vod.add("icon", start.getAsJsonObject("exit").get("vodIcon"));
            resp.add("vodInfo", vod);
        }
        for (JsonElement c : data.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (type == 2 && course.get("grade").getAsInt() == grade) {
                int courseId = course.get("id").getAsInt();
                JsonObject detail = new JsonObject();
                detail.add("title", course.get("title"));
                detail.addProperty("pic", "http://img.layout/exit/course" + courseId + ".png");
                detail.addProperty("id", courseId);
                JsonObject item = new JsonObject();
                item.addProperty("actionType", "detail");
                item.add("detail", detail);
                JsonArray list = new JsonArray();
                list.add(item);
                JsonObject app = new JsonObject();
                app.addProperty("picType", 1);
                app.add("icon", detail.get("pic"));
                app.add("list", list);
                resp.add("appInfo", app);
                break;
            }
        }
        return resp;
    }

    private static JsonObject slot(JsonObject course, int x, int y, int w, int h) {
        int courseId = course.get("id").getAsInt();
        JsonObject pure = new JsonObject();
        pure.addProperty("url", "http://img.layout/course/" + courseId + ".png");
        pure.addProperty("title", course.get("title").getAsString());
        pure.addProperty("showTitle", true);
        pure.addProperty("courseId", courseId);
        JsonObject detail = new JsonObject();
        detail.addProperty("courseId", courseId);
        JsonObject slot = new JsonObject();
        slot.addProperty("id", courseId);
        slot.addProperty("x", x);
        slot.addProperty("y", y);
        slot.addProperty("w", w);
        slot.addProperty("h", h);
        slot.addProperty("slotType", "pure");
        slot.add("pure", pure);
        slot.addProperty("actionType", "detail");
        slot.add("detail", detail);
        return slot;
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
