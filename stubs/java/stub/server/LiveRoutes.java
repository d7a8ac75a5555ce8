package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the backend's live course and live room endpoints, computed from
 * stubs/resources/stub/server/live.json (grades, live courses with their chapters, exercises, what
 * each member signed up for), the purchases of {@link BuyRoutes} and the state the requests and
 * tests change:
 * <ul>
 * <li>live v3/owl/live_course_group_v2 (LiveCourseGroupReq): the grades ({list: grade, title}).</li>
 * <li>live v3/owl/live_course_list_v2 (LiveCourseListReq: grade, subject = the grade's title): the
 * grade's courses ({grade, subject, list}), each with its current chapter (the first not over).</li>
 * <li>live v3/owl/live_course_detail (LiveCourseDetailReq: id): the course with its
 * chapters, whether the device's logged-in member bought it (isBuy: paid for product type 20 in
 * {@link BuyRoutes}) or signed up (isSignStatus), the places left
 * (remain) and its current chapter (chapterId ..., chapterStatus 1 = live, 3 = all over).</li>
 * <li>layout v3/owl/signup (SignUpReq: id, type, memberId): signs the member up for a course
 * ({status 1}; -1 when logged out or no place is left).</li>
 * <li>live v3/owl/live_rooms (LiveRoomsReq): the rooms of the logged-in member's courses that are
 * not over: the current chapter's room (cid = chapter id, status 1 = live, 0 = waiting, countdown
 * = seconds to its open time).</li>
 * <li>live v3/owl/livetk (LiveTKReq: cid = a chapter, type; for the logged-in member): the tokens of the chapter's
 * rooms (white: uuid + roomToken of the whiteboard room; rtc: roomToken, userId = the teacher's
 * stream, tutorIdList), timeStamp (-1 when live, else seconds to the open time), the chat room's
 * QR and whether the chat is open; 403 when the member may not enter (not bought or signed up, and
 * the chapter not free).</li>
 * <li>live v3/owl/exercise (ExerciseReq: memberId, type 1, chapterId): the chapter's exercises
 * ({status 1, list}); a POST with type 2 and the body {submit: {option, id}} (ExercisePost) records
 * the member's answer ({status 1}; -1 for an exercise the chapter does not have).</li>
 * <li>A test's {@link #pushLiveState(int, String)} changes a chapter's state as the teacher's
 * console would and pushes it to the devices through the push stand-in ({@link PushServer}).</li>
 * </ul>
 * Open times are China time (GMT+8).
 */
public class LiveRoutes implements StubServer.Routes {

    /** push event ids of the live states (OwlPushMsgHandler) */
    private static final Map<String, Integer> PUSH_EVENTS = new HashMap<>();

    static {
        PUSH_EVENTS.put("liveInit", 2052);
        PUSH_EVENTS.put("liveStart", 2053);
        PUSH_EVENTS.put("liveOver", 2054);
        PUSH_EVENTS.put("liveChat", 2055);
    }

    private final SecureRandom random = new SecureRandom();
    private StubServer server;
    private JsonObject data;
    /** chapter id -> wait / live / over */
    private final Map<Integer, String> states = new HashMap<>();
    private final Set<Integer> chatOpen = new HashSet<>();
    /** course id -> members signed up at run time */
    private final Map<Integer, Set<Integer>> signUps = new HashMap<>();
    private final List<JsonObject> answers = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        this.server = server;
        data = StubServer.loadJson("stub/server/live.json");
        for (JsonElement course : data.getAsJsonArray("courses")) {
            for (JsonElement chapter : course.getAsJsonObject().getAsJsonArray("chapters")) {
                states.put(chapter.getAsJsonObject().get("chapterId").getAsInt(), chapter.getAsJsonObject().get("state").getAsString());
            }
        }
        server.on("live", "v3/owl/live_course_group_v2", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject resp = new JsonObject();
                resp.add("list", data.getAsJsonArray("groups"));
                return resp;
            }
        });
        server.on("live", "v3/owl/live_course_list_v2", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return courseList(intOf(params, "grade"), stringOf(params, "subject"), domain(call));
            }
        });
        server.on("live", "v3/owl/live_course_detail", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                JsonObject course = course(intOf(params, "id"));
                return course == null ? call.error(404) : courseDetail(course, member(call), domain(call));
            }
        });
        server.on("layout", "v3/owl/signup", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return signUp(intOf(params, "id"), intOf(params, "memberId"));
            }
        });
        server.on("live", "v3/owl/live_rooms", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return rooms(member(call), domain(call));
            }
        });
        server.on("live", "v3/owl/livetk", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                JsonObject token = liveToken(member(call), intOf(params, "cid"), domain(call));
                return token == null ? call.error(403) : token;
            }
        });
        server.on("live", "v3/owl/exercise", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                int chapterId = intOf(params, "chapterId");
                if (intOf(params, "type") == 2) {
                    JsonObject body = call.bodyObject();
                    JsonObject submit = body.has("submit") ? body.getAsJsonObject("submit") : new JsonObject();
                    return answer(chapterId, intOf(params, "memberId"), intOf(submit, "id"), stringOf(submit, "option"));
                }
                JsonObject resp = new JsonObject();
                resp.addProperty("status", 1);
                resp.add("list", exercises(chapterId));
                return resp;
            }
        });
    }

    /**
     * The teacher's console changes a chapter's state (a test's call): liveStart makes it live,
     * liveOver ends it, liveChat opens its chat; then the state is pushed to the devices (push
     * event 2052 - 2055 with the chapter id as cid), when the push stand-in runs.
     */
    public void pushLiveState(int chapterId, String event) {
        synchronized (this) {
            if ("liveStart".equals(event)) {
                states.put(chapterId, "live");
            } else if ("liveOver".equals(event)) {
                states.put(chapterId, "over");
            } else if ("liveChat".equals(event)) {
                chatOpen.add(chapterId);
            }
        }
        ReporterRoutes reporter = server.routes(ReporterRoutes.class);
        if (reporter == null || reporter.pushServer() == null) {
            return;
        }
        try {
            reporter.pushServer().sendMessage(PUSH_EVENTS.get(event), new JSONObject().put("cid", chapterId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The answers members posted to a chapter's exercises, in order ({memberId, id, option}).
     */
    public synchronized List<JsonObject> answers(int chapterId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject answer : answers) {
            if (answer.get("chapterId").getAsInt() == chapterId) {
                list.add(answer);
            }
        }
        return list;
    }

    private synchronized JsonObject courseList(int grade, String subject, String domain) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (course.get("grade").getAsInt() != grade) {
                continue;
            }
            JsonObject chapter = currentChapter(course);
            JsonObject item = new JsonObject();
            item.add("cid", course.get("cid"));
            item.add("title", course.get("title"));
            item.addProperty("cover", cover(course, domain));
            item.add("chapter", chapter.get("name"));
            item.add("intro", course.get("intro"));
            item.add("fullQuota", course.get("quota"));
            item.add("openTime", firstChapter(course).get("openTime"));
            item.add("teacher", teacher(course, domain));
            list.add(item);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("grade", grade);
        resp.addProperty("subject", subject);
        resp.add("list", list);
        return resp;
    }

    private synchronized JsonObject courseDetail(JsonObject course, int memberId, String domain) {
        int cid = course.get("cid").getAsInt();
        JsonObject resp = new JsonObject();
        resp.add("title", course.get("title"));
        resp.addProperty("cid", cid);
        JsonArray covers = new JsonArray();
        covers.add(cover(course, domain));
        resp.add("coverList", covers);
        resp.addProperty("playUrl", "");
        resp.add("intro", course.get("intro"));
        resp.add("teacher", teacher(course, domain));
        resp.add("openTime", firstChapter(course).get("openTime"));
        resp.addProperty("remain", remain(course));
        resp.addProperty("courseHours", course.getAsJsonArray("chapters").size());
        resp.add("type", course.get("type"));
        resp.add("price", course.get("price"));
        resp.add("disCountPrice", course.get("disCountPrice"));
        resp.add("isDiscount", course.get("isDiscount"));
        resp.addProperty("isBuy", paid(memberId, cid) ? 1 : 0);
        resp.addProperty("isSignStatus", signedUp(cid, memberId) ? 1 : 0);
        resp.addProperty("counselQr", "http://img." + domain + "/live/counsel/" + cid + ".png");
        JsonArray intros = new JsonArray();
        JsonObject intro = new JsonObject();
        intro.addProperty("url", "http://img." + domain + "/live/" + cid + "/intro.png");
        intros.add(intro);
        resp.add("introList", intros);
        resp.add("grade", course.get("grade"));
        resp.add("subject", course.get("subject"));
        JsonObject current = currentChapter(course);
        int currentId = current.get("chapterId").getAsInt();
        resp.addProperty("chapterId", currentId);
        resp.add("chapterName", current.get("name"));
        resp.add("chapterOpenTime", current.get("openTime"));
        resp.add("chapterDesc", current.get("desc"));
        resp.addProperty("chapterStatus", roomStatus(currentId));
        resp.addProperty("totalNum", course.getAsJsonArray("chapters").size());
        JsonArray chapters = new JsonArray();
        for (JsonElement element : course.getAsJsonArray("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            int chapterId = chapter.get("chapterId").getAsInt();
            String state = states.get(chapterId);
            JsonObject info = new JsonObject();
            info.add("name", chapter.get("name"));
            // 0 - 2 not live yet, 3 live, 4 over
            info.addProperty("status", "live".equals(state) ? 3 : "over".equals(state) ? 4 : 0);
            info.add("openTime", chapter.get("openTime"));
            info.addProperty("playback", "over".equals(state) ? 1 : 0);
            info.addProperty("chapterUrl", "over".equals(state) ? "http://vod." + domain + "/hls/lesson-1/index.m3u8?chapter=" + chapterId : "");
            info.addProperty("chapterId", chapterId);
            info.addProperty("isFree", chapter.get("free").getAsBoolean() ? 1 : 0);
            info.addProperty("chapterType", 1);
            chapters.add(info);
        }
        resp.add("chapterList", chapters);
        resp.addProperty("buyBitmap", "http://img." + domain + "/live/" + cid + "/buy.png");
        return resp;
    }

    private synchronized JsonObject signUp(int cid, int memberId) {
        JsonObject resp = new JsonObject();
        JsonObject course = course(cid);
        if (course == null || memberId <= 0 || (!signedUp(cid, memberId) && remain(course) <= 0)) {
            resp.addProperty("status", -1);
            return resp;
        }
        if (!signUps.containsKey(cid)) {
            signUps.put(cid, new HashSet<Integer>());
        }
        signUps.get(cid).add(memberId);
        resp.addProperty("status", 1);
        return resp;
    }

    private synchronized JsonObject rooms(int memberId, String domain) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            int cid = course.get("cid").getAsInt();
            if (!paid(memberId, cid) && !signedUp(cid, memberId)) {
                continue;
            }
            JsonObject chapter = currentChapter(course);
            int chapterId = chapter.get("chapterId").getAsInt();
            if ("over".equals(states.get(chapterId))) {
                continue;
            }
            JsonObject room = new JsonObject();
            room.addProperty("cid", chapterId);
            room.add("title", course.get("title"));
            room.addProperty("cover", cover(course, domain));
            room.add("chapter", chapter.get("name"));
            room.add("chapterIntro", chapter.get("desc"));
            room.add("openTime", chapter.get("openTime"));
            room.add("teacher", teacher(course, domain));
            room.addProperty("remain", remain(course));
            room.addProperty("status", roomStatus(chapterId));
            room.addProperty("countdown", Math.max(0, secondsTo(chapter)));
            room.addProperty("counselQr", "http://img." + domain + "/live/counsel/" + cid + ".png");
            room.add("subject", course.get("subject"));
            room.add("grade", course.get("grade"));
            list.add(room);
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        return resp;
    }

    private synchronized JsonObject liveToken(int memberId, int chapterId, String domain) {
        JsonObject course = null;
        JsonObject chapter = null;
        for (JsonElement element : data.getAsJsonArray("courses")) {
            for (JsonElement c : element.getAsJsonObject().getAsJsonArray("chapters")) {
                if (c.getAsJsonObject().get("chapterId").getAsInt() == chapterId) {
                    course = element.getAsJsonObject();
                    chapter = c.getAsJsonObject();
                }
            }
        }
        if (course == null) {
            return null;
        }
        int cid = course.get("cid").getAsInt();
        if (memberId <= 0 || (!paid(memberId, cid) && !signedUp(cid, memberId)
                && !chapter.get("free").getAsBoolean())) {
            return null;
        }
        JsonObject white = new JsonObject();
        white.addProperty("uuid", "white-" + chapterId);
        white.addProperty("roomToken", token());
        JsonObject rtc = new JsonObject();
        rtc.addProperty("roomToken", token());
        rtc.addProperty("userId", "teacher-" + course.getAsJsonObject("teacher").get("id").getAsInt());
        JsonArray tutors = new JsonArray();
        tutors.add("tutor-" + chapterId);
        rtc.add("tutorIdList", tutors);
        JsonObject resp = new JsonObject();
        resp.add("rtc", rtc);
        resp.add("white", white);
        resp.addProperty("timeStamp", "live".equals(states.get(chapterId)) ? -1 : (int) Math.max(0, secondsTo(chapter)));
        resp.addProperty("chatRoomQr", "http://img." + domain + "/live/chat/" + chapterId + ".png");
        resp.addProperty("chatRoomStatus", chatOpen.contains(chapterId));
        return resp;
    }

    private synchronized JsonObject answer(int chapterId, int memberId, int exerciseId, String option) {
        JsonObject resp = new JsonObject();
        resp.addProperty("status", -1);
        for (JsonElement exercise : exercises(chapterId)) {
            if (exercise.getAsJsonObject().get("id").getAsInt() == exerciseId) {
                JsonObject answer = new JsonObject();
                answer.addProperty("chapterId", chapterId);
                answer.addProperty("memberId", memberId);
                answer.addProperty("id", exerciseId);
                answer.addProperty("option", option);
                answers.add(answer);
                resp.addProperty("status", 1);
            }
        }
        return resp;
    }

    private JsonArray exercises(int chapterId) {
        JsonObject all = data.getAsJsonObject("exercises");
        String key = String.valueOf(chapterId);
        return all.has(key) ? all.getAsJsonArray(key) : new JsonArray();
    }

    private JsonObject course(int cid) {
        for (JsonElement element : data.getAsJsonArray("courses")) {
            if (element.getAsJsonObject().get("cid").getAsInt() == cid) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject firstChapter(JsonObject course) {
        return course.getAsJsonArray("chapters").get(0).getAsJsonObject();
    }

    /**
     * The first chapter not over, else the last one.
     */
    private JsonObject currentChapter(JsonObject course) {
        JsonArray chapters = course.getAsJsonArray("chapters");
        for (JsonElement chapter : chapters) {
            if (!"over".equals(states.get(chapter.getAsJsonObject().get("chapterId").getAsInt()))) {
                return chapter.getAsJsonObject();
            }
        }
        return chapters.get(chapters.size() - 1).getAsJsonObject();
    }

    /** 1 = live, 3 = over, 0 = waiting */
    private int roomStatus(int chapterId) {
        String state = states.get(chapterId);
        return "live".equals(state) ? 1 : "over".equals(state) ? 3 : 0;
    }

    /**
     * The member the call's device is logged in as (0 for a guest).
     */
    private int member(StubServer.Call call) {
        Integer memberId = server.routes(BuyRoutes.class).memberOf(call);
        return memberId == null ? 0 : memberId;
    }

    /**
     * Whether the member paid for the live course (BuyRoutes, product type 20).
     */
    private boolean paid(int memberId, int cid) {
        return server.routes(BuyRoutes.class).isPaid(memberId, 20, cid);
    }

    private List<Integer> member(int memberId, String kind) {
        List<Integer> ids = new ArrayList<>();
        JsonObject members = data.getAsJsonObject("members");
        String key = String.valueOf(memberId);
        if (members.has(key) && members.getAsJsonObject(key).has(kind)) {
            for (JsonElement id : members.getAsJsonObject(key).getAsJsonArray(kind)) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    private boolean signedUp(int cid, int memberId) {
        return member(memberId, "signup").contains(cid) || (signUps.containsKey(cid) && signUps.get(cid).contains(memberId));
    }

    /**
     * Places left: the quota less the members who bought or signed up.
     */
    private int remain(JsonObject course) {
        int cid = course.get("cid").getAsInt();
        Set<Integer> taken = new HashSet<>(server.routes(BuyRoutes.class).owners(20, cid));
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("members").entrySet()) {
            int memberId = Integer.parseInt(entry.getKey());
            if (member(memberId, "signup").contains(cid)) {
                taken.add(memberId);
            }
        }
        if (signUps.containsKey(cid)) {
            taken.addAll(signUps.get(cid));
        }
        return Math.max(0, course.get("quota").getAsInt() - taken.size());
    }

    private static JsonObject teacher(JsonObject course, String domain) {
        JsonObject source = course.getAsJsonObject("teacher");
        JsonObject teacher = new JsonObject();
        teacher.addProperty("photo", "http://img." + domain + "/teacher/" + source.get("id").getAsInt() + ".png");
        teacher.add("name", source.get("name"));
        teacher.add("title", source.get("title"));
        return teacher;
    }

    private static String cover(JsonObject course, String domain) {
        return "http://img." + domain + "/live/" + course.get("cid").getAsInt() + ".png";
    }

    private static long secondsTo(JsonObject chapter) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            return (format.parse(chapter.get("openTime").getAsString()).getTime() - System.currentTimeMillis()) / 1000;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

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
