package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend's sign-in and user-centre endpoints, answering from
 * stubs/resources/stub/server/usercenter.json (members with their signed-up live courses and
 * messages; messages and notices to everyone; live courses) and keeping the state the requests
 * change. What a member bought (VIP status and cards, isPay, orders, paid live courses) is what
 * {@link BuyRoutes} recorded for paid QRs. A device is told apart by the uuid of its box info ("i").
 * <ul>
 * <li>user v3/owl/login (LoginReq): a new login QR for the device ({qr: the QR picture's address,
 * interval}). Nothing logs a device in but a phone: a test's own {@link #scan(String)} (a phone
 * scanning that QR; {@link #lastQr()} is the one on the screen) or a checked SMS code.</li>
 * <li>user v3/owl/userinfo (UserInfoReq): the member the device is logged in as; 403 when it is not
 * logged in. user v3/owl/logout (LogoutReq): logs the device out ({status, desc}).</li>
 * <li>user v3/owl/phone (PhoneReq: number): {status 1 = a member's number, else -1 with qrUrl, the
 * QR to register by WeChat}. user v3/owl/sms (SmsReq): type 1 (number) sends a new 4-digit code to
 * the phone ({@link #smsCode(String)} reads it, as the phone would), status 1, -1 for an unknown
 * number, -2 after 5 codes to one number; type 2 (authCode, number) checks it: status 2 logs the
 * device in as the number's member, -1 for a wrong code, -2 after 5 wrong codes.</li>
 * <li>A login (scan or SMS) pushes event 2049 through the push stand-in ({@link PushServer}), as
 * the backend tells a device that it is logged in.</li>
 * <li>user v3/owl/message (MessageReq: memberId, recId, priId): the messages to everyone newer than
 * recId and the member's own newer than priId ({list, popMsg: the notices of usercenter.json's
 * popMsg, every time; the app shows the first once and then keeps it read}).</li>
 * <li>order v3/owl/orderlist (OrderListReq: action query / del (list = order numbers) / clean):
 * the logged-in member's orders ({list, vipList}); del and clean remove orders.</li>
 * <li>user v3/owl/my_live_courses (MyLiveCourseReq: reqType pay / signup, page, pagesize): a page
 * of the logged-in member's paid or signed-up live courses ({list, nowPage, totalPage}).</li>
 * <li>user v3/owl/vipup (VipUpReq: orderSn, destGrade = the card's grade): moves the logged-in
 * member's VIP bought with that order to the next grade's channel ({status 1, else -1}).</li>
 * <li>classify v3/owl/downapp (DownloadUrlReq): the mobile app's download QR ({pictureUrl}).</li>
 * </ul>
 */
public class UserRoutes implements StubServer.Routes {

    private static final int MAX_SMS = 5;
    private static final long DAY = 24 * 60 * 60;

    private final SecureRandom random = new SecureRandom();
    private StubServer server;
    private JsonObject data;
    /** device uuid -> memberId it is logged in as */
    private final Map<String, Integer> logins = new HashMap<>();
    /** login QR token -> device uuid that asked for it */
    private final Map<String, String> loginQrs = new HashMap<>();
    /** memberId -> member (with its vipList, orders, live, messages) */
    private final Map<Integer, JsonObject> members = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> smsSent = new HashMap<>();
    private final Map<String, Integer> smsFailed = new HashMap<>();
    private String lastQr;

    @Override
    public void register(final StubServer server) {
        this.server = server;
        data = StubServer.loadJson("stub/server/usercenter.json");
        for (JsonElement member : data.getAsJsonArray("members")) {
            members.put(member.getAsJsonObject().get("memberId").getAsInt(), member.getAsJsonObject());
        }
        server.on("user", "v3/owl/login", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return loginQr(device(call), domain(call));
            }
        });
        server.on("user", "v3/owl/userinfo", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject member = loggedIn(device(call));
                return member == null ? call.error(403) : userInfo(member, domain(call));
            }
        });
        server.on("user", "v3/owl/logout", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return logout(device(call));
            }
        });
        server.on("user", "v3/owl/phone", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return phone(stringOf(call.params(), "number"), domain(call));
            }
        });
        server.on("user", "v3/owl/sms", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                if (intOf(params, "type") == 2) {
                    return checkCode(device(call), stringOf(params, "number"), stringOf(params, "authCode"));
                }
                return sendCode(stringOf(params, "number"));
            }
        });
        server.on("user", "v3/owl/message", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return messages(intOf(params, "memberId"), intOf(params, "recId"), intOf(params, "priId"));
            }
        });
        server.on("order", "v3/owl/orderlist", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return orders(memberOf(device(call)), stringOf(params, "action"),
                        params.has("list") && params.get("list").isJsonArray() ? params.getAsJsonArray("list") : new JsonArray(),
                        domain(call));
            }
        });
        server.on("user", "v3/owl/my_live_courses", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return liveCourses(memberOf(device(call)), stringOf(params, "reqType"), intOf(params, "page"),
                        intOf(params, "pagesize"), domain(call));
            }
        });
        server.on("user", "v3/owl/vipup", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                Integer memberId = memberOf(device(call));
                JsonObject resp = new JsonObject();
                resp.addProperty("status", memberId != null && server.routes(BuyRoutes.class)
                        .upgradeVip(memberId, stringOf(params, "orderSn"), intOf(params, "destGrade")) ? 1 : -1);
                return resp;
            }
        });
        server.on("classify", "v3/owl/downapp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject resp = new JsonObject();
                resp.addProperty("pictureUrl", "http://img." + domain(call) + "/downapp/qr.png");
                return resp;
            }
        });
    }

    /**
     * A phone scans a login QR (a test's call): the device that asked for it is logged in as the
     * data's scanning member, and the push stand-in tells it so. False for a QR this server never
     * gave out or one already used.
     *
     * @param qr the QR's address (LoginResp.qr) or its token
     */
    public boolean scan(String qr) {
        String token = qr.substring(qr.lastIndexOf('/') + 1).replace(".png", "");
        String device;
        synchronized (this) {
            device = loginQrs.remove(token);
            if (device == null) {
                return false;
            }
            logins.put(device, data.get("scanMember").getAsInt());
        }
        pushLogin(data.get("scanMember").getAsInt());
        return true;
    }

    /**
     * The member a device (the uuid of its box info) is logged in as, or null (BuyRoutes asks).
     */
    public synchronized Integer memberOf(String device) {
        return logins.get(device);
    }

    /**
     * The login QR given out last (what the device's screen shows), or null.
     */
    public synchronized String lastQr() {
        return lastQr;
    }

    /**
     * The last SMS code sent to a number, as its phone shows it (null when none was sent).
     */
    public synchronized String smsCode(String number) {
        return smsCodes.get(number);
    }

    private String device(StubServer.Call call) {
        JsonObject box = call.box();
        return box.has("uuid") && !box.get("uuid").isJsonNull() ? box.get("uuid").getAsString() : "";
    }

    private synchronized JsonObject loginQr(String device, String domain) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        loginQrs.put(token, device);
        JsonObject resp = new JsonObject();
        lastQr = "http://img." + domain + "/login/" + token + ".png";
        resp.addProperty("qr", lastQr);
        resp.addProperty("interval", 4);
        return resp;
    }

    private synchronized JsonObject loggedIn(String device) {
        Integer memberId = logins.get(device);
        return memberId == null ? null : members.get(memberId);
    }

    private JsonObject userInfo(JsonObject member, String domain) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"name", "userName", "memberId", "isFree", "isLive", "studentNo", "phoneNumber"}) {
            info.add(key, member.get(key));
        }
        info.addProperty("forbidden", false);
        info.addProperty("pic", "http://img." + domain + "/avatar/" + member.get("memberId").getAsInt() + ".png");
        // what the member paid for (BuyRoutes): VIP status 1 while a channel is valid (expire = its
        // last day), -1 when the bought ones are over, 0 when none was bought
        BuyRoutes billing = server.routes(BuyRoutes.class);
        JsonArray channelVip = billing.vipCards(member.get("memberId").getAsInt(), domain);
        int status = 0;
        String expire = "";
        for (JsonElement card : channelVip) {
            JsonObject vip = card.getAsJsonObject();
            if (vip.get("status").getAsInt() == 1 && vip.get("expire").getAsString().compareTo(expire) > 0) {
                status = 1;
                expire = vip.get("expire").getAsString();
            } else if (status == 0 && !vip.get("expire").getAsString().isEmpty()) {
                status = -1;
            }
        }
        info.addProperty("status", status);
        info.addProperty("expire", expire);
        info.addProperty("isPay", billing.ownsAny(member.get("memberId").getAsInt()) ? 1 : 0);
        info.add("channelVip", channelVip);
        return info;
    }

    private synchronized JsonObject logout(String device) {
        JsonObject resp = new JsonObject();
        boolean loggedIn = logins.remove(device) != null;
        resp.addProperty("status", loggedIn);
        resp.addProperty("desc", loggedIn ? "ok" : "not logged in");
        return resp;
    }

    private JsonObject phone(String number, String domain) {
        JsonObject resp = new JsonObject();
        if (memberOfPhone(number) != null) {
            resp.addProperty("status", 1);
        } else {
            resp.addProperty("status", -1);
            resp.addProperty("qrUrl", "http://img." + domain + "/register/" + number + ".png");
        }
        return resp;
    }

    private synchronized JsonObject sendCode(String number) {
        JsonObject resp = new JsonObject();
        int sent = smsSent.containsKey(number) ? smsSent.get(number) : 0;
        if (memberOfPhone(number) == null) {
            resp.addProperty("status", -1);
        } else if (sent >= MAX_SMS) {
            resp.addProperty("status", -2);
        } else {
            smsSent.put(number, sent + 1);
            smsFailed.remove(number);
            smsCodes.put(number, String.format("%04d", random.nextInt(10000)));
            resp.addProperty("status", 1);
        }
        return resp;
    }

    private JsonObject checkCode(String device, String number, String code) {
        JsonObject resp = new JsonObject();
        JsonObject member = memberOfPhone(number);
        int memberId;
        synchronized (this) {
            int failed = smsFailed.containsKey(number) ? smsFailed.get(number) : 0;
            String sent = smsCodes.get(number);
            if (failed >= MAX_SMS) {
                resp.addProperty("status", -2);
                return resp;
            }
            if (member == null || sent == null || !sent.equals(code)) {
                smsFailed.put(number, failed + 1);
                resp.addProperty("status", -1);
                return resp;
            }
            smsCodes.remove(number);
            smsFailed.remove(number);
            memberId = member.get("memberId").getAsInt();
            logins.put(device, memberId);
        }
        pushLogin(memberId);
        resp.addProperty("status", 2);
        return resp;
    }

    private JsonObject memberOfPhone(String number) {
        for (JsonObject member : members.values()) {
            if (member.get("phoneNumber").getAsString().equals(number)) {
                return member;
            }
        }
        return null;
    }

    /**
     * The backend's login push (event 2049) to the devices, when the push stand-in runs.
     */
    private void pushLogin(int memberId) {
        ReporterRoutes reporter = server.routes(ReporterRoutes.class);
        if (reporter == null || reporter.pushServer() == null) {
            return;
        }
        try {
            reporter.pushServer().sendMessage(2049, new JSONObject().put("memberId", memberId).put("action", "login"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JsonObject messages(int memberId, int recId, int priId) {
        JsonArray list = new JsonArray();
        for (JsonElement msg : data.getAsJsonArray("messages")) {
            if (msg.getAsJsonObject().get("msgId").getAsInt() > recId) {
                list.add(message(msg.getAsJsonObject(), -1));
            }
        }
        JsonObject member = members.get(memberId);
        if (member != null) {
            for (JsonElement msg : member.getAsJsonArray("messages")) {
                if (msg.getAsJsonObject().get("msgId").getAsInt() > priId) {
                    list.add(message(msg.getAsJsonObject(), memberId));
                }
            }
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        // the notices to everyone, every time: the app shows the first one once, then keeps it read
        JsonArray popMsg = new JsonArray();
        for (JsonElement msg : data.getAsJsonArray("popMsg")) {
            popMsg.add(message(msg.getAsJsonObject(), -1));
        }
        resp.add("popMsg", popMsg);
        return resp;
    }

    private static JsonObject message(JsonObject msg, int memberId) {
        JsonObject notice = msg.deepCopy();
        notice.addProperty("memberId", memberId);
        notice.addProperty("isRead", false);
        if (!notice.has("pic")) {
            notice.addProperty("pic", "http://img.msg/" + msg.get("msgId").getAsInt() + ".png");
        }
        return notice;
    }

    private JsonObject orders(Integer memberId, String action, JsonArray orderNos, String domain) {
        BuyRoutes billing = server.routes(BuyRoutes.class);
        JsonArray list = new JsonArray();
        JsonArray vipList = new JsonArray();
        if (memberId != null) {
            synchronized (billing) {
                JsonArray orders = billing.orders(memberId);
                if ("clean".equals(action)) {
                    while (orders.size() > 0) {
                        orders.remove(0);
                    }
                } else if ("del".equals(action)) {
                    Set<String> removed = new HashSet<>();
                    for (JsonElement no : orderNos) {
                        removed.add(no.getAsString());
                    }
                    for (Iterator<JsonElement> it = orders.iterator(); it.hasNext(); ) {
                        if (removed.contains(it.next().getAsJsonObject().get("orderID").getAsString())) {
                            it.remove();
                        }
                    }
                }
                long now = System.currentTimeMillis() / 1000;
                for (JsonElement element : orders) {
                    JsonObject order = element.getAsJsonObject().deepCopy();
                    long expire = order.get("expireTime").getAsLong();
                    order.addProperty("expireDay", expire < now ? -1 : (expire - now) / DAY);
                    order.addProperty("url", "http://img." + domain + "/order/" + order.get("id").getAsInt() + ".png");
                    list.add(order);
                }
                vipList = billing.vipCards(memberId, domain);
            }
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        resp.add("vipList", vipList);
        return resp;
    }

    private JsonObject liveCourses(Integer memberId, String type, int page, int pageSize, String domain) {
        JsonObject member = memberId == null ? null : members.get(memberId);
        JsonArray ids = new JsonArray();
        if ("pay".equals(type) && member != null) {
            // the live courses (product type 20) the member paid for
            for (int id : server.routes(BuyRoutes.class).owned(memberId, 20)) {
                ids.add(id);
            }
        } else if (member != null && member.getAsJsonObject("live").has(type)) {
            ids = member.getAsJsonObject("live").getAsJsonArray(type);
        }
        int size = Math.max(pageSize, 1);
        int totalPage = (ids.size() + size - 1) / size;
        JsonArray list = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < ids.size() && list.size() < size; i++) {
            for (JsonElement course : data.getAsJsonArray("liveCourses")) {
                if (course.getAsJsonObject().get("id").getAsInt() == ids.get(i).getAsInt()) {
                    JsonObject c = course.getAsJsonObject().deepCopy();
                    c.addProperty("coverPic", "http://img." + domain + "/live/" + c.get("id").getAsInt() + ".png");
                    list.add(c);
                }
            }
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        resp.addProperty("nowPage", Math.max(page, 1));
        resp.addProperty("totalPage", totalPage);
        return resp;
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
