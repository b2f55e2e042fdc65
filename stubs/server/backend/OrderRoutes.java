/*
 * Part of the backend replacement (stubs/server): service packages, informed consent, and the user's orders.
 * Paying goes through WeChat, which cannot be had here: createOrder makes an unpaid order with the prepay
 * parameters the app hands to WeChat, and nothing here ever marks an order paid, so orderState answers NOTPAY.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class OrderRoutes {
    /** the state of an order nobody has paid for yet (paid ones are Pai, Assigned, Customized) */
    static final String UNPAID = "Unpaid";
    private static final SecureRandom random = new SecureRandom();
    /** the merchant key that signs the prepay parameters */
    private static final String payKey = new BigInteger(128, random).toString(16);

    static void register(Server server) {
        Store store = server.store;
        server.route("api/Package/paginatedList", r -> page(store.list("packages"), r));
        server.route("api/Package/packageDetail", r -> {
            JsonObject pack = store.find("packages", "id", r.param("packageId"));
            return pack == null ? Reply.fail("套餐不存在") : pack;
        });
        // the consent in force: the newest version among those valid (flag 1)
        server.route("api/InformedConsent/getInformedConsentList", r -> {
            JsonObject newest = null;
            for (JsonElement e : store.filter("informedConsents", "flag", "1")) {
                JsonObject c = e.getAsJsonObject();
                if (newest == null || c.get("version").getAsInt() > newest.get("version").getAsInt()) {
                    newest = c;
                }
            }
            return newest == null ? Reply.fail("暂无知情同意书") : newest;
        });
        server.route("api/InformedConsent/agreeInformedConsent", r -> {
            JsonObject order = store.find("orders", "id", r.param("orderId"));
            if (store.find("informedConsents", "id", r.param("informedConsentId")) == null
                    || order == null || !order.get("customerId").getAsString().equals(r.userId())) {
                return Reply.fail("知情同意书或订单不存在");
            }
            JsonObject agreement = new JsonObject();
            agreement.addProperty("informedConsentId", r.param("informedConsentId"));
            agreement.addProperty("userId", r.userId());
            agreement.addProperty("orderId", r.param("orderId"));
            agreement.addProperty("createTime", now());
            store.list("consentAgreements").add(agreement);
            return true;
        });
        // true: the user has no package in force and may buy one
        server.route("api/Order/validatePay", r -> activeOrder(store, r.userId()) == null);
        server.route("api/Order/createOrder", r -> {
            JsonObject pack = store.find("packages", "id", r.param("packageId"));
            if (pack == null) {
                return Reply.fail("套餐不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", Store.newId());
            order.addProperty("customerId", r.userId());
            order.addProperty("orderState", UNPAID);
            order.add("packageId", pack.get("id"));
            order.add("packageName", pack.get("name"));
            order.add("packagePrice", pack.get("price"));
            order.addProperty("outTradeNo", Long.toString(System.currentTimeMillis()) + (1000 + random.nextInt(9000)));
            order.addProperty("createTime", now());
            store.list("orders").add(order);
            return prepay(store, order);
        });
        server.route("api/Order/orderState", r -> {
            JsonObject order = store.find("orders", "outTradeNo", r.param("tradeNo"));
            if (order == null || !order.get("customerId").getAsString().equals(r.userId())) {
                return Reply.fail("订单不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("tradeState", UNPAID.equals(order.get("orderState").getAsString()) ? "NOTPAY" : "SUCCESS");
            data.add("orderId", order.get("id"));
            return data;
        });
        server.route("api/Order/orderList", r -> {
            String valid = r.param("orderValidState");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : store.filter("orders", "customerId", r.userId())) {
                JsonObject o = e.getAsJsonObject();
                if (valid.isEmpty() || valid.equals(validState(o))) {
                    mine.add(o);
                }
            }
            mine.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
            JsonArray all = new JsonArray();
            for (JsonObject o : mine) {
                all.add(withPackage(store, o));
            }
            return page(all, r);
        });
        // only the user's own unpaid orders may go
        server.route("api/Order/deleteOrder", r -> {
            List<JsonObject> doomed = new ArrayList<>();
            for (JsonElement id : r.body.getAsJsonArray("orderIds")) {
                JsonObject o = store.find("orders", "id", id.getAsString());
                if (o == null || !o.get("customerId").getAsString().equals(r.userId())
                        || !UNPAID.equals(o.get("orderState").getAsString())) {
                    return false;
                }
                doomed.add(o);
            }
            doomed.forEach(o -> store.list("orders").remove(o));
            return true;
        });
    }

    /** The request's page of items: {list, total}. */
    private static JsonObject page(JsonArray all, Request r) {
        JsonObject data = new JsonObject();
        data.add("list", Store.page(all, r.intParam("pageIndex", 1), r.intParam("pageSize", 10)));
        data.addProperty("total", all.size());
        return data;
    }

    /** The user's paid order whose service has not ended, or null. */
    static JsonObject activeOrder(Store store, String userId) {
        for (JsonElement e : store.filter("orders", "customerId", userId)) {
            String state = validState(e.getAsJsonObject());
            if ("CUSTOMIZING".equals(state) || "EXECUTING".equals(state)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The tab an order belongs to: CUSTOMIZING (paid, plan being made), EXECUTING, END; "" when unpaid. */
    private static String validState(JsonObject order) {
        String state = order.get("orderState").getAsString();
        if (UNPAID.equals(state)) {
            return "";
        }
        if (!text(order, "endDate").isEmpty() && text(order, "endDate").compareTo(now().substring(0, 10)) < 0) {
            return "END";
        }
        return "Customized".equals(state) ? "EXECUTING" : "CUSTOMIZING";
    }

    /** The order as the list shows it, with its package (name, price paid, head images) under "package". */
    private static JsonObject withPackage(Store store, JsonObject order) {
        JsonObject pack = store.find("packages", "id", order.get("packageId").getAsString());
        JsonObject shown = new JsonObject();
        shown.add("id", order.get("packageId"));
        shown.add("name", order.has("packageName") ? order.get("packageName") : pack.get("name"));
        shown.add("price", order.has("packagePrice") ? order.get("packagePrice") : pack.get("price"));
        shown.add("packageHeadMaps", pack.get("packageHeadMaps"));
        JsonObject out = order.deepCopy();
        out.add("package", shown);
        return out;
    }

    /** WeChat's APP-pay parameters for the order, signed (MD5 of the sorted fields and the key). */
    private static JsonObject prepay(Store store, JsonObject order) throws Exception {
        JsonObject wx = store.db.getAsJsonObject("wxPay");
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", wx.get("appId").getAsString());
        fields.put("partnerid", wx.get("partnerId").getAsString());
        // WeChat hands out a real prepay id from its unified-order call; this stub only builds one
        // from the trade number, so WeChat does not know the id.
        fields.put("prepayid", "wx" + order.get("outTradeNo").getAsString());
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", new BigInteger(64, random).toString(16));
        fields.put("timestamp", Long.toString(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        fields.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        signed.append("key=").append(payKey);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject pay = new JsonObject();
        pay.add("outTradeNo", order.get("outTradeNo"));
        fields.forEach((k, v) -> {
            if (!k.equals("appid") && !k.equals("package")) {
                pay.addProperty(k, v);
            }
        });
        pay.addProperty("sign", String.format("%032X", new BigInteger(1, md5)));
        return pay;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
