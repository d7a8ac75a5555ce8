package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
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
 * Stand-in for the backend's billing endpoints (a billing stand-in: every pay QR stays unpaid;
 * nothing but a test's own {@link #markPaid(String)} marks one paid), answering from
 * stubs/resources/stub/server/buy.json (meals, VIP channels, the course and live course cards), the
 * catalogue (data.json), the course prices of detail.json and the live courses of live.json. A
 * product is a type and an id: 1 a course, 2 a meal (course package), 3 a VIP channel, 20 a live
 * course. Nothing is owned at the start: a QR that a test marks paid makes the member it was made
 * for own the product (until the card's days are over) and adds an order for it; every bought,
 * owned and VIP state that the other routes answer comes from here ({@link #owns}, {@link #orders},
 * {@link #vipCards}). A device's member is the one {@link UserRoutes} has it logged in as.
 * <ul>
 * <li>classify v3/owl/buyinfo (BuyInfoReq: type, id, grade): the product's title, description,
 * pictures and cards ({title, desc, bg, payBg, list [{cardId, cardPic}]}); 404 for no product.</li>
 * <li>user v3/owl/buyqr (BuyQrcodeReq: type, id, grade, memberId): a pay QR for the member and the
 * product's first card ({code 0, qr, qrId, expire, interval}); code 1001 for no product, 4002 a withdrawn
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
    private JsonObject live;
    /** qrId -> the QR given out */
    private final Map<String, Qr> qrs = new HashMap<>();
    /** memberId -> "type:id" -> end of the purchase (seconds) */
    private final Map<Integer, Map<String, Long>> purchases = new HashMap<>();
    /** memberId -> the orders of its paid QRs (OrderBean) */
    private final Map<Integer, JsonArray> orders = new HashMap<>();
    private String lastQrId;

    /**
     * A pay QR: what it sells (type, id, the card's days), for whom, and since when.
     */
    private static final class Qr {
        final String qrId;
        final int type;
        final int id;
        final int days;
        final double price;
        final int memberId;
        final long created;
        final int expire;
        boolean paid;

        Qr(String qrId, int type, int id, JsonObject card, int memberId, long created, int expire) {
            this.qrId = qrId;
            this.type = type;
            this.id = id;
            this.days = card.get("days").getAsInt();
            this.price = card.get("cardPrice").getAsDouble();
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
        live = StubServer.loadJson("stub/server/live.json");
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
                addOrder(qr);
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

    /**
     * Whether the member the call's device is logged in as owns the product (a guest owns nothing).
     */
    public boolean owns(StubServer.Call call, int type, int id) {
        Integer memberId = memberOf(call);
        return memberId != null && isPaid(memberId, type, id);
    }

    /**
     * Whether the member owns anything that has not expired.
     */
    public synchronized boolean ownsAny(int memberId) {
        Map<String, Long> owned = purchases.containsKey(memberId) ? purchases.get(memberId) : new HashMap<String, Long>();
        for (long end : owned.values()) {
            if (end > now()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids of the products of a type that the member owns.
     */
    public synchronized List<Integer> owned(int memberId, int type) {
        List<Integer> ids = new ArrayList<>();
        Map<String, Long> owned = purchases.containsKey(memberId) ? purchases.get(memberId) : new HashMap<String, Long>();
        for (Map.Entry<String, Long> e : owned.entrySet()) {
            if (e.getKey().startsWith(type + ":") && e.getValue() > now()) {
                ids.add(Integer.parseInt(e.getKey().substring(e.getKey().indexOf(':') + 1)));
            }
        }
        return ids;
    }

    /**
     * The members who own the product.
     */
    public synchronized Set<Integer> owners(int type, int id) {
        Set<Integer> members = new HashSet<>();
        for (int memberId : purchases.keySet()) {
            if (isPaid(memberId, type, id)) {
                members.add(memberId);
            }
        }
        return members;
    }

    /**
     * The member's orders, one per paid QR (the list itself: the order list's del and clean change
     * it, holding this object's lock).
     */
    public synchronized JsonArray orders(int memberId) {
        if (!orders.containsKey(memberId)) {
            orders.put(memberId, new JsonArray());
        }
        return orders.get(memberId);
    }

    /**
     * The VIP channels as the member's cards (ChannelVipBean): status 1 while bought and not
     * expired, else -1; expire the end day; orderSn the order that bought it.
     */
    public synchronized JsonArray vipCards(int memberId, String domain) {
        JsonArray cards = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("vip")) {
            JsonObject channel = element.getAsJsonObject();
            int id = channel.get("id").getAsInt();
            Map<String, Long> owned = purchases.get(memberId);
            Long end = owned == null ? null : owned.get("3:" + id);
            String orderSn = "";
            for (JsonElement order : orders(memberId)) {
                if (order.getAsJsonObject().get("type").getAsInt() == 3 && order.getAsJsonObject().get("id").getAsInt() == id) {
                    orderSn = order.getAsJsonObject().get("orderID").getAsString();
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", id);
            card.add("grade", channel.get("grade"));
            card.addProperty("status", end != null && end > now() ? 1 : -1);
            card.addProperty("expire", end == null ? "" : day(end));
            card.addProperty("upgrade", false);
            card.addProperty("orderSn", orderSn);
            card.addProperty("picture", "http://img." + domain + "/vip/grade" + channel.get("grade").getAsInt() + ".png");
            cards.add(card);
        }
        return cards;
    }

    /**
     * Moves the member's VIP of a grade, bought with that order, to the channel of the next grade
     * (its order then names that channel); false when there is none or the member doesn't own it.
     */
    public synchronized boolean upgradeVip(int memberId, String orderSn, int grade) {
        JsonObject from = find("vip", "grade", grade);
        JsonObject to = find("vip", "grade", grade + 1);
        if (from == null || to == null || !isPaid(memberId, 3, from.get("id").getAsInt())) {
            return false;
        }
        for (JsonElement element : orders(memberId)) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("orderID").getAsString().equals(orderSn) && order.get("type").getAsInt() == 3
                    && order.get("id").getAsInt() == from.get("id").getAsInt()) {
                Map<String, Long> owned = purchases.get(memberId);
                owned.put("3:" + to.get("id").getAsInt(), owned.remove("3:" + from.get("id").getAsInt()));
                order.add("id", to.get("id"));
                order.add("name", to.get("name"));
                order.addProperty("grade", gradeName(grade + 1));
                return true;
            }
        }
        return false;
    }

    /**
     * The order of a paid QR (OrderBean), in usercenter.json's order form.
     */
    private synchronized void addOrder(Qr qr) {
        JsonObject product = product(qr.type, qr.id);
        String key = String.valueOf(qr.type);
        JsonObject order = new JsonObject();
        order.addProperty("orderID", "OW" + qr.qrId);
        order.addProperty("id", qr.id);
        order.add("name", product.get("name"));
        order.add("source", data.getAsJsonObject("orderSources").get(key));
        order.addProperty("buyTime", now());
        order.addProperty("expireTime", purchases.get(qr.memberId).get(qr.type + ":" + qr.id));
        order.addProperty("total", String.format(Locale.US, "%.2f", qr.price));
        order.addProperty("type", qr.type);
        order.addProperty("grade", gradeName(product.get("grade").getAsInt()));
        order.addProperty("subject", product.has("subject") ? product.get("subject").getAsString() : "");
        order.add("courseType", data.getAsJsonObject("courseTypes").get(key));
        order.addProperty("bookVersion", product.has("bookVersion") ? product.get("bookVersion").getAsString() : "");
        orders(qr.memberId).add(order);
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
            product.add("subject", course.get("subject"));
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
        JsonObject course = type == 20 ? find(live.getAsJsonArray("courses"), "cid", id) : null;
        if (course == null) {
            return null;
        }
        // a live course: one card at its (discounted) price; a free open class has none
        double price = course.get(course.get("isDiscount").getAsBoolean() ? "disCountPrice" : "price").getAsDouble();
        JsonArray cards = new JsonArray();
        if (price > 0) {
            JsonObject card = data.getAsJsonObject("liveCard").deepCopy();
            card.addProperty("cardPrice", price);
            cards.add(card);
        }
        JsonObject product = new JsonObject();
        product.add("name", course.get("title"));
        product.add("grade", course.get("grade"));
        product.add("subject", course.get("subject"));
        product.add("desc", course.get("intro"));
        product.add("cards", cards);
        return product;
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
            Qr qr = newQr(type, id, product.getAsJsonArray("cards").get(0).getAsJsonObject(), memberId);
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
            Qr qr = newQr(type, id, card, memberId);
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

    private synchronized Qr newQr(int type, int id, JsonObject card, int memberId) {
        String qrId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        Qr qr = new Qr(qrId, type, id, card, memberId, now(), data.get("qrExpire").getAsInt());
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

    /**
     * The member the call's device is logged in as, or null.
     */
    public Integer memberOf(StubServer.Call call) {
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

    /** A day as the answers name it ("2030-08-31", China time). */
    private static String day(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(seconds * 1000);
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
