package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend's billing endpoints (a billing stand-in: every pay QR stays unpaid;
 * nothing but a test's own {@link #markPaid(String)} marks one paid), answering from
 * stubs/resources/stub/server/buy.json (meals, VIP channels, the course card), the catalogue
 * (data.json) and the course prices of detail.json. A product is a type and an id: 1 a course,
 * 2 a meal (course package), 3 a VIP channel. The purchases already made are the orders of
 * usercenter.json's members; a paid QR adds one for the member it was made for. A device's member
 * is the one {@link UserRoutes} has it logged in as.
 * <ul>
 * <li>classify v3/owl/buyinfo (BuyInfoReq: type, id, grade): the product's title, description,
 * pictures and cards ({title, desc, bg, payBg, list [{cardId, cardPic}]}); 404 for no product.</li>
 * <li>user v3/owl/buyqr (BuyQrcodeReq: type, id, grade, memberId): a pay QR for the product's
 * first card ({code 0, qr, qrId, expire, interval}); code 1001 for no product, 4002 a withdrawn
 * meal, 4003 nothing to pay.</li>
 * <li>order v3/owl/payqr (PayQrReq: id, type, priceId = the card): a pay QR for that card of the
 * product, for the member the device is logged in as ({code 0, qr, qrId, expire, interval, day,
 * courseExpire}); code 3001 when the device is not logged in, 2001 / 4001 / 6001 no course / meal
 * / channel, 4002 a withdrawn meal, 4003 nothing to pay (6004 for a channel), 1001 no such card,
 * 2002 (6002 for a channel) already bought and not expired.</li>
 * <li>order v3/owl/qrcheck (QrCheckReq: qrId) and v3/owl/qrcheck2 (QrCheck2Req: qrIds): the QR's
 * status: "pending" until it expires ("expire", after expire seconds), "success" only once a test
 * marked it paid, "fail" for a QR this server never gave out; expire = the seconds it has left,
 * type = the pay way once paid, consultQr = the after-sale QR of a paid meal that has one.</li>
 * <li>classify v3/owl/priceinfo (PriceinfoReq: id, type): the product's cards ({course | meal +
 * channel | channel, bg, list [{cardId, cardName, cardPrice, cardUrl, cardDes, cardPic}]}); 404 for
 * no product.</li>
 * <li>meal v3/owl/meal_list (MealDetailReq: mealId): the meal with its courses (MealDetailResp);
 * isBuy 1 when the device's member owns it, 2 when withdrawn; 404 for no meal.</li>
 * </ul>
 */
public class BuyRoutes implements StubServer.Routes {

    private static final long DAY = 24 * 60 * 60;

    private final SecureRandom random = new SecureRandom();
    private StubServer server;
    private JsonObject data;
    private JsonObject detail;
    /** qrId -> the QR given out */
    private final Map<String, Qr> qrs = new HashMap<>();
    /** memberId -> "type:id" -> end of the purchase (seconds) */
    private final Map<Integer, Map<String, Long>> purchases = new HashMap<>();
    private String lastQrId;

    /**
     * A pay QR: what it sells (type, id, the card's days), for whom, and since when.
     */
    private static final class Qr {
        final String qrId;
        final int type;
        final int id;
        final int days;
        final int memberId;
        final long created;
        final int expire;
        boolean paid;

        Qr(String qrId, int type, int id, int days, int memberId, long created, int expire) {
            this.qrId = qrId;
            this.type = type;
            this.id = id;
            this.days = days;
            this.memberId = memberId;
            this.created = created;
            this.expire = expire;
        }
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        data = StubServer.loadJson("stub/server/buy.json");
        detail = StubServer.loadJson("stub/server/detail.json");
        for (JsonElement member : StubServer.loadJson("stub/server/usercenter.json").getAsJsonArray("members")) {
            for (JsonElement order : member.getAsJsonObject().getAsJsonArray("orders")) {
                JsonObject o = order.getAsJsonObject();
                addPurchase(member.getAsJsonObject().get("memberId").getAsInt(), o.get("type").getAsInt(),
                        o.get("id").getAsInt(), o.get("expireTime").getAsLong());
            }
        }
        server.on("classify", "v3/owl/buyinfo", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                JsonObject info = buyInfo(intOf(params, "type"), intOf(params, "id"), domain(call));
                return info == null ? call.error(404) : info;
            }
        });
        server.on("user", "v3/owl/buyqr", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return buyQr(intOf(params, "type"), intOf(params, "id"), intOf(params, "memberId"), domain(call));
            }
        });
        server.on("order", "v3/owl/payqr", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                return payQr(memberOf(call), intOf(params, "type"), intOf(params, "id"), intOf(params, "priceId"),
                        domain(call));
            }
        });
        server.on("order", "v3/owl/qrcheck", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return check(stringOf(call.params(), "qrId"), domain(call));
            }
        });
        server.on("order", "v3/owl/qrcheck2", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                JsonArray list = new JsonArray();
                if (params.has("qrIds") && params.get("qrIds").isJsonArray()) {
                    for (JsonElement qrId : params.getAsJsonArray("qrIds")) {
                        JsonObject result = check(qrId.getAsString(), domain(call));
                        result.addProperty("qrId", qrId.getAsString());
                        list.add(result);
                    }
                }
                JsonObject resp = new JsonObject();
                resp.add("list", list);
                return resp;
            }
        });
        server.on("classify", "v3/owl/priceinfo", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                JsonObject info = priceInfo(intOf(params, "type"), intOf(params, "id"), domain(call));
                return info == null ? call.error(404) : info;
            }
        });
        server.on("meal", "v3/owl/meal_list", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject meal = find("meals", "mealId", intOf(call.params(), "mealId"));
                return meal == null ? call.error(404) : mealDetail(meal, memberOf(call), domain(call));
            }
        });
    }

    /**
     * The payer's phone paid this QR (a test's call): it answers "success" from now on, the member
     * it was made for owns the product, and the push stand-in tells the devices (event 2050, the
     * QR's id) so that they check it. False for a QR this server never gave out, one already paid
     * or one that expired.
     */
    public boolean markPaid(String qrId) {
        synchronized (this) {
            Qr qr = qrs.get(qrId);
            if (qr == null || qr.paid || now() >= qr.created + qr.expire) {
                return false;
            }
            qr.paid = true;
            if (qr.memberId > 0) {
                addPurchase(qr.memberId, qr.type, qr.id, now() + qr.days * DAY);
            }
        }
        ReporterRoutes reporter = server.routes(ReporterRoutes.class);
        if (reporter != null && reporter.pushServer() != null) {
            try {
                reporter.pushServer().sendMessage(2050, new JSONObject().put("qrId", qrId));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /**
     * The id of the pay QR given out last (what the device's screen shows), or null.
     */
    public synchronized String lastQrId() {
        return lastQrId;
    }

    /**
     * Whether the member owns the product (type 1 course, 2 meal, 3 VIP channel) and it has not
     * expired.
     */
    public synchronized boolean isPaid(int memberId, int type, int id) {
        Map<String, Long> owned = purchases.get(memberId);
        Long end = owned == null ? null : owned.get(type + ":" + id);
        return end != null && end > now();
    }

    private synchronized void addPurchase(int memberId, int type, int id, long end) {
        Map<String, Long> owned = purchases.get(memberId);
        if (owned == null) {
            owned = new HashMap<>();
            purchases.put(memberId, owned);
        }
        Long old = owned.get(type + ":" + id);
        owned.put(type + ":" + id, old == null ? end : Math.max(old, end));
    }

    /**
     * The product of a type and id: {name, desc, grade, cards; a meal also status and consultQr}, or
     * null.
     */
    private JsonObject product(int type, int id) {
        if (type == 1) {
            JsonObject course = find(server.data().getAsJsonArray("courses"), "id", id);
            if (course == null) {
                return null;
            }
            JsonObject price = detail.getAsJsonObject("courses").has(String.valueOf(id))
                    ? detail.getAsJsonObject("courses").getAsJsonObject(String.valueOf(id)) : detail.getAsJsonObject("defaults");
            JsonObject courseCard = data.getAsJsonObject("courseCard");
            JsonArray cards = new JsonArray();
            if (price.get("isPrice").getAsBoolean()) {
                JsonObject card = courseCard.deepCopy();
                card.addProperty("cardName", courseCard.get("cardName").getAsString() + "·" + price.get("validity").getAsInt() + "天");
                card.addProperty("cardPrice", price.get("price").getAsDouble());
                card.addProperty("days", price.get("validity").getAsInt());
                cards.add(card);
            }
            JsonObject product = new JsonObject();
            product.add("name", course.get("title"));
            product.add("bookVersion", course.get("bookVersion"));
            product.add("grade", course.get("grade"));
            product.addProperty("desc", courseCard.get("cardDes").getAsString());
            product.add("cards", cards);
            return product;
        }
        if (type == 2) {
            return find("meals", "mealId", id);
        }
        if (type == 3) {
            return find("vip", "id", id);
        }
        return null;
    }

    /**
     * A meal with status 2 is withdrawn (courses and VIP channels have no status).
     */
    private static boolean withdrawn(JsonObject product) {
        return product.has("status") && product.get("status").getAsInt() == 2;
    }

    private JsonObject buyInfo(int type, int id, String domain) {
        JsonObject product = product(type, id);
        if (product == null) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (JsonElement card : product.getAsJsonArray("cards")) {
            JsonObject item = new JsonObject();
            item.add("cardId", card.getAsJsonObject().get("cardId"));
            item.addProperty("cardPic", cardPic(card.getAsJsonObject(), domain));
            list.add(item);
        }
        JsonObject resp = new JsonObject();
        resp.add("title", product.get("name"));
        resp.add("desc", product.get("desc"));
        resp.addProperty("bg", "http://img." + domain + "/buy/bg_" + type + "_" + id + ".png");
        resp.addProperty("payBg", "http://img." + domain + "/buy/pay_" + type + "_" + id + ".png");
        resp.add("list", list);
        return resp;
    }

    private JsonObject buyQr(int type, int id, int memberId, String domain) {
        JsonObject product = product(type, id);
        JsonObject resp = new JsonObject();
        if (product == null) {
            resp.addProperty("code", 1001);
        } else if (withdrawn(product)) {
            resp.addProperty("code", 4002);
        } else if (product.getAsJsonArray("cards").size() == 0) {
            resp.addProperty("code", 4003);
        } else {
            JsonObject card = product.getAsJsonArray("cards").get(0).getAsJsonObject();
            Qr qr = newQr(type, id, card.get("days").getAsInt(), memberId);
            resp.addProperty("code", 0);
            resp.addProperty("qr", qrUrl(qr, domain));
            resp.addProperty("qrId", qr.qrId);
            resp.addProperty("expire", qr.expire);
            resp.addProperty("interval", data.get("qrInterval").getAsInt());
        }
        return resp;
    }

    private JsonObject payQr(Integer memberId, int type, int id, int cardId, String domain) {
        JsonObject product = product(type, id);
        JsonObject resp = new JsonObject();
        JsonObject card = product == null ? null : find(product.getAsJsonArray("cards"), "cardId", cardId);
        if (memberId == null) {
            resp.addProperty("code", 3001);
        } else if (product == null) {
            resp.addProperty("code", type == 1 ? 2001 : type == 2 ? 4001 : type == 3 ? 6001 : 1001);
        } else if (withdrawn(product)) {
            resp.addProperty("code", 4002);
        } else if (product.getAsJsonArray("cards").size() == 0) {
            resp.addProperty("code", type == 3 ? 6004 : 4003);
        } else if (card == null) {
            resp.addProperty("code", 1001);
        } else if (isPaid(memberId, type, id)) {
            resp.addProperty("code", type == 3 ? 6002 : 2002);
        } else {
            int days = card.get("days").getAsInt();
            Qr qr = newQr(type, id, days, memberId);
            resp.addProperty("code", 0);
            resp.addProperty("qr", qrUrl(qr, domain));
            resp.addProperty("qrId", qr.qrId);
            resp.addProperty("expire", qr.expire);
            resp.addProperty("interval", data.get("qrInterval").getAsInt());
            resp.addProperty("day", days);
            resp.addProperty("courseExpire", qr.created + days * DAY);
        }
        return resp;
    }

    private synchronized Qr newQr(int type, int id, int days, int memberId) {
        String qrId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        Qr qr = new Qr(qrId, type, id, days, memberId, now(), data.get("qrExpire").getAsInt());
        qrs.put(qrId, qr);
        lastQrId = qrId;
        return qr;
    }

    private synchronized JsonObject check(String qrId, String domain) {
        Qr qr = qrs.get(qrId);
        JsonObject resp = new JsonObject();
        if (qr == null) {
            resp.addProperty("status", "fail");
            resp.addProperty("expire", 0);
            return resp;
        }
        long left = qr.created + qr.expire - now();
        resp.addProperty("status", qr.paid ? "success" : left <= 0 ? "expire" : "pending");
        resp.addProperty("type", qr.paid ? data.get("payWay").getAsString() : "");
        resp.addProperty("expire", Math.max(left, 0));
        resp.addProperty("lastUpdateTime", qr.created);
        JsonObject product = product(qr.type, qr.id);
        if (qr.paid && product != null && product.has("consultQr") && product.get("consultQr").getAsBoolean()) {
            resp.addProperty("consultQr", "http://img." + domain + "/buy/consult_" + qr.type + "_" + qr.id + ".png");
        }
        return resp;
    }

    private JsonObject priceInfo(int type, int id, String domain) {
        JsonObject product = product(type, id);
        if (product == null) {
            return null;
        }
        JsonObject resp = new JsonObject();
        if (type == 1) {
            JsonObject course = new JsonObject();
            course.addProperty("courseId", id);
            course.add("courseName", product.get("name"));
            course.add("bookVersion", product.get("bookVersion"));
            resp.add("course", course);
        } else {
            if (type == 2) {
                JsonObject meal = new JsonObject();
                meal.addProperty("id", id);
                meal.add("name", product.get("name"));
                resp.add("meal", meal);
            }
            JsonObject channel = new JsonObject();
            channel.addProperty("id", id);
            channel.add("name", product.get("name"));
            channel.addProperty("grade", gradeName(product.get("grade").getAsInt()));
            resp.add("channel", channel);
        }
        resp.addProperty("bg", "http://img." + domain + "/buy/bg_" + type + "_" + id + ".png");
        JsonArray list = new JsonArray();
        for (JsonElement element : product.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("cardId", card.get("cardId"));
            item.add("cardName", card.get("cardName"));
            item.add("cardPrice", card.get("cardPrice"));
            item.add("cardDes", card.get("cardDes"));
            item.addProperty("cardUrl", "http://img." + domain + "/buy/card_" + card.get("cardId").getAsInt() + "_url.png");
            item.addProperty("cardPic", cardPic(card, domain));
            list.add(item);
        }
        resp.add("list", list);
        return resp;
    }

    private JsonObject mealDetail(JsonObject meal, Integer memberId, String domain) {
        int mealId = meal.get("mealId").getAsInt();
        int isBuy = withdrawn(meal) ? 2 : memberId != null && isPaid(memberId, 2, mealId) ? 1 : 0;
        JsonObject resp = new JsonObject();
        resp.addProperty("mealId", mealId);
        resp.add("name", meal.get("name"));
        resp.add("showName", meal.get("showName"));
        resp.add("source", meal.get("source"));
        resp.addProperty("bg", "http://img." + domain + "/meal/" + mealId + "/bg.png");
        resp.add("price", meal.get("price"));
        resp.addProperty("grade", gradeName(meal.get("grade").getAsInt()));
        resp.addProperty("isBuy", isBuy);
        resp.addProperty("canBuy", isBuy == 0);
        resp.addProperty("buyBtNor", "http://img." + domain + "/meal/" + mealId + "/buy.png");
        resp.addProperty("buyBtFoc", "http://img." + domain + "/meal/" + mealId + "/buy_focus.png");
        resp.addProperty("boughtBt", "http://img." + domain + "/meal/" + mealId + "/bought.png");
        resp.addProperty("soldBt", "http://img." + domain + "/meal/" + mealId + "/sold.png");
        resp.add("effectiveDays", meal.get("effectiveDays"));
        JsonArray list = new JsonArray();
        for (JsonElement element : meal.getAsJsonArray("courses")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject course = find(server.data().getAsJsonArray("courses"), "id", item.get("courseId").getAsInt());
            if (course == null) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("isGift", item.has("gift") && item.get("gift").getAsBoolean());
            bean.addProperty("pic", "http://img." + domain + "/meal/" + mealId + "/" + course.get("id").getAsInt() + ".png");
            bean.add("name", course.get("title"));
            bean.add("bookVersion", course.get("bookVersion"));
            bean.addProperty("grade", gradeName(course.get("grade").getAsInt()));
            bean.add("courseId", course.get("id"));
            list.add(bean);
        }
        resp.add("list", list);
        return resp;
    }

    private Integer memberOf(StubServer.Call call) {
        UserRoutes users = server.routes(UserRoutes.class);
        JsonObject box = call.box();
        String device = box.has("uuid") && !box.get("uuid").isJsonNull() ? box.get("uuid").getAsString() : "";
        return users == null ? null : users.memberOf(device);
    }

    private JsonObject find(String list, String key, int id) {
        return find(data.getAsJsonArray(list), key, id);
    }

    private static JsonObject find(JsonArray list, String key, int id) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get(key).getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String gradeName(int grade) {
        for (JsonElement g : server.data().getAsJsonArray("grades")) {
            if (g.getAsJsonObject().get("grade").getAsInt() == grade) {
                return g.getAsJsonObject().get("gradeName").getAsString();
            }
        }
        return "";
    }

    private static String qrUrl(Qr qr, String domain) {
        return "http://img." + domain + "/pay/" + qr.qrId + ".png";
    }

    private static String cardPic(JsonObject card, String domain) {
        return "http://img." + domain + "/buy/card_" + card.get("cardId").getAsInt() + ".png";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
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
