/*
 * Part of the backend replacement (stubs/server): the home tab (the user with the order state, the day's home
 * data gathered from the other areas' state), the app's versions, and the staff's side: a new version published
 * (with its apk file), and an order's state changed, which the server announces on the message broker (RabbitMQ,
 * exchange "cap.default.router", routing key "OrderStateEvent"; the broker is named by the system property
 * "health.mq", by default the one on this machine).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class MainRoutes {
    static final String EXCHANGE = "cap.default.router";
    static final String ORDER_STATE_EVENT = "OrderStateEvent";
    /** the order states of a paid service, in their order (a user without one is "Free") */
    private static final String[] SERVED = {"Pai", "Assigned", "Customized"};

    static void register(Server server) {
        Store store = server.store;
        server.route("api/Customer/userInfo", r -> {
            JsonObject user = r.user().deepCopy();
            JsonObject order = order(store, r.userId());
            if (order != null) {
                JsonObject o = new JsonObject();
                o.add("id", order.get("id"));
                o.add("endDate", order.get("endDate"));
                o.add("currentSolution", order.has("currentSolution") ? order.get("currentSolution") : new JsonObject());
                user.add("order", o);
            }
            JsonObject solution = store.find("medicationSolutions", "customerId", r.userId());
            user.add("medicationSolutionId", solution == null ? JsonNull.INSTANCE : solution.get("id"));
            user.addProperty("unread", !filter(store.filter("messages", "customerId", r.userId()), "read", "false").isEmpty());
            JsonObject reply = Reply.ok(user);
            reply.addProperty("orderState", state(order));
            return reply;
        });
        server.route("api/Customer/homeInfo", r -> homeInfo(store, r.userId()));
        // {version, appType}: the newest version of that app type, forced (isReplace 是) only when newer
        server.route("api/AppVersion/getAppVersionInfo", r -> {
            JsonObject newest = newest(store, r.param("appType"));
            if (newest == null) {
                return Reply.fail("暂无版本信息");
            }
            JsonObject info = newest.deepCopy();
            info.addProperty("downloadUrl", newest.get("file").getAsString());
            info.remove("file");
            info.remove("isReplace");
            JsonObject data = new JsonObject();
            boolean newer = compare(newest.get("version").getAsString(), r.param("version")) > 0;
            data.addProperty("isReplace", newer ? newest.get("isReplace").getAsString() : "否");
            data.add("appVersionInfo", info);
            return data;
        });
        // the staff's side: {version, isReplace: 是|否 (forced or not)}, a version of app type A newer than the newest,
        // numbered after it; the server then holds its apk
        server.open("api/Staff/publishAppVersion", r -> {
            String version = r.param("version");
            JsonObject newest = newest(store, "A");
            if (!version.matches("\\d+(\\.\\d+)*")
                    || newest != null && compare(version, newest.get("version").getAsString()) <= 0) {
                return Reply.fail("版本号须高于当前版本");
            }
            if (!r.param("isReplace").matches("是|否")) {
                return Reply.fail("是否强制更新须为 是 或 否");
            }
            int number = newest == null ? 1 : newest.get("versionNumber").getAsInt() + 1;
            JsonObject published = new JsonObject();
            published.addProperty("versionNumber", number);
            published.addProperty("version", version);
            published.addProperty("appType", "A");
            published.addProperty("replaceInfo", r.param("replaceInfo"));
            published.addProperty("file", "apk/health_" + number + ".apk");
            published.addProperty("isReplace", r.param("isReplace"));
            published.addProperty("flag", "1");
            store.list("appVersions").add(published);
            // its apk: a small generated archive naming the version
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(version.getBytes(StandardCharsets.UTF_8));
            }
            store.files.put(published.get("file").getAsString(), apk.toByteArray());
            return published;
        });
        // the staff's side: {customerId, orderState}; the user's app hears of it through the broker
        server.open("api/Staff/setOrderState", r -> {
            JsonObject order = null;
            for (JsonElement e : store.filter("orders", "customerId", r.param("customerId"))) {
                order = e.getAsJsonObject();
            }
            if (order == null) {
                return Reply.fail("订单不存在");
            }
            setOrderState(order, r.param("orderState"));
            return true;
        });
    }

    /** The version of that app type with the highest number, or null. */
    private static JsonObject newest(Store store, String appType) {
        JsonObject newest = null;
        for (JsonElement e : store.filter("appVersions", "appType", appType)) {
            if (newest == null || e.getAsJsonObject().get("versionNumber").getAsInt() > newest.get("versionNumber").getAsInt()) {
                newest = e.getAsJsonObject();
            }
        }
        return newest;
    }

    /** Sets the order's state and announces it to the order's user. */
    static void setOrderState(JsonObject order, String state) {
        order.addProperty("orderState", state);
        JsonObject event = new JsonObject();
        event.add("Id", order.get("customerId"));
        event.addProperty("OrderState", state);
        event.addProperty("Notification", true);
        ConnectionFactory factory = new ConnectionFactory();
        try {
            factory.setUri(System.getProperty("health.mq", "amqp://localhost"));
            try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
                channel.exchangeDeclare(EXCHANGE, BuiltinExchangeType.TOPIC, true);
                channel.basicPublish(EXCHANGE, ORDER_STATE_EVENT, null, event.toString().getBytes(StandardCharsets.UTF_8));
            }
            System.out.println("[mq] " + ORDER_STATE_EVENT + " " + event);
        } catch (Exception e) {
            System.out.println("[mq] not sent (" + e + "): " + event);
        }
    }

    /** The user's order of a paid service that has not ended, or null. */
    static JsonObject order(Store store, String userId) {
        String today = LocalDate.now().toString();
        for (JsonElement e : store.filter("orders", "customerId", userId)) {
            JsonObject o = e.getAsJsonObject();
            String end = text(o, "endDate");
            if (java.util.Arrays.asList(SERVED).contains(text(o, "orderState")) && (end.isEmpty() || end.compareTo(today) >= 0)) {
                return o;
            }
        }
        return null;
    }

    static String state(JsonObject order) {
        return order == null ? "Free" : order.get("orderState").getAsString();
    }

    private static JsonObject homeInfo(Store store, String userId) {
        JsonObject order = order(store, userId);
        JsonObject home = new JsonObject();
        home.addProperty("orderState", state(order));
        // a training prescription (planType 0; 1 is advice only) makes the sport card: motionSolutionType 2
        JsonObject sport = null;
        for (JsonElement e : store.filter("sportPrescriptions", "userId", userId)) {
            if ("0".equals(text(e.getAsJsonObject(), "planType"))) {
                sport = e.getAsJsonObject();
            }
        }
        home.addProperty("motionSolutionType", sport == null ? 0 : 2);
        if (sport != null) {
            JsonObject solution = new JsonObject();
            for (String key : new String[]{"id", "programName", "totalTime", "startMotionNumber", "endMotionNumber", "completeRatio", "okNumber"}) {
                solution.add(key, sport.get(key));
            }
            home.add("sportSolution", solution);
        }
        home.add("medication", medication(store, userId));
        home.add("survey", surveys(store, userId));
        // the symptom last recorded, and how many were recorded today
        JsonObject symptom = new JsonObject();
        String name = "", latest = "", today = LocalDate.now().toString();
        int count = 0;
        for (JsonElement e : store.filter("symptoms", "customerId", userId)) {
            String time = text(e.getAsJsonObject(), "createTime");
            if (time.compareTo(latest) >= 0) {
                name = text(e.getAsJsonObject(), "name");
                latest = time;
            }
            count += time.startsWith(today) ? 1 : 0;
        }
        symptom.addProperty("name", name);
        symptom.addProperty("count", count);
        home.add("symptom", symptom);
        home.add("diseaseArticle", diseaseArticle(store, store.find("users", "id", userId)));
        int reviews = 0;
        if (order != null) {
            reviews = filter(store.filter("reviewDetails", "orderId", order.get("id").getAsString()), "status", "0").size();
        }
        home.addProperty("review", reviews);
        // the newest articles of the knowledge base
        List<JsonElement> articles = store.list("knowledges").deepCopy().asList();
        articles.sort((a, b) -> text(b.getAsJsonObject(), "createTime").compareTo(text(a.getAsJsonObject(), "createTime")));
        JsonArray known = new JsonArray();
        articles.stream().limit(3).forEach(known::add);
        home.add("educationKonwledges", known);
        return home;
    }

    /**
     * Today's doses by part of the day (MedicationRoutes.plan), a part finished when all its doses are taken;
     * drugSolutionState NoSolution without a medicine, NoTask when none is due today.
     */
    private static JsonObject medication(Store store, String userId) {
        JsonObject medication = MedicationRoutes.plan(store, userId, LocalDate.now());
        JsonObject solution = store.find("medicationSolutions", "customerId", userId);
        if (store.filter("medications", "customerId", userId).isEmpty()) {
            medication.addProperty("drugSolutionState", "NoSolution");
        } else if (medication.size() == 0) {
            medication.addProperty("drugSolutionState", "NoTask");
        } else {
            medication.addProperty("drugSolutionState", "Executing");
            medication.add("id", solution == null ? JsonNull.INSTANCE : solution.get("id"));
            for (String part : MedicationRoutes.PARTS) {
                boolean done = true;
                for (JsonElement dose : medication.getAsJsonArray(part)) {
                    done &= dose.getAsJsonObject().get("isFinished").getAsBoolean();
                }
                medication.addProperty(part + "State", done);
            }
        }
        return medication;
    }

    /** The newest article on the user's health problem (a top category of the knowledge base), or null. */
    private static JsonElement diseaseArticle(Store store, JsonObject user) {
        JsonObject disease = store.find("knowledgeTypes", "typeName", text(user, "healthProblem"));
        JsonObject newest = null;
        for (JsonElement e : store.list("knowledges")) {
            JsonObject article = e.getAsJsonObject();
            JsonObject type = store.find("knowledgeTypes", "id", text(article, "knowledgeTypeId"));
            boolean about = disease != null && type != null
                    && (disease.get("id").equals(type.get("id")) || disease.get("id").equals(type.get("pid")));
            if (about && (newest == null || text(article, "createTime").compareTo(text(newest, "createTime")) > 0)) {
                newest = article;
            }
        }
        return newest == null ? JsonNull.INSTANCE : newest;
    }


    /** The measurements of the home card: blood pressure, pulse, weight and fasting glucose, each its latest value. */
    private static JsonArray surveys(Store store, String userId) {
        JsonArray out = new JsonArray();
        out.add(survey(store, userId, "血压", "mmHg", "收缩压", "舒张压"));
        out.add(survey(store, userId, "脉率", "次/分", "脉率"));
        out.add(survey(store, userId, "体重", "kg", "体重"));
        out.add(survey(store, userId, "空腹血糖", "mmol/L", "空腹血糖"));
        return out;
    }

    /** One card: the latest value of each module, joined by "/" ("0" for a module not measured yet). */
    private static JsonObject survey(Store store, String userId, String name, String unit, String... modules) {
        StringBuilder value = new StringBuilder();
        int done = 0;
        for (String module : modules) {
            String latest = "0";
            String latestTime = "";
            for (JsonElement e : store.filter("surveys", "customerId", userId)) {
                JsonObject s = e.getAsJsonObject();
                if (module.equals(text(s, "name")) && text(s, "createTime").compareTo(latestTime) >= 0) {
                    latest = text(s, "value");
                    latestTime = text(s, "createTime");
                    done++;
                }
            }
            value.append(value.length() == 0 ? "" : "/").append(latest);
        }
        JsonObject survey = new JsonObject();
        survey.addProperty("name", name);
        survey.addProperty("unit", unit);
        survey.addProperty("value", value.toString());
        survey.addProperty("valueStr", value.toString());
        survey.addProperty("doneTimes", done);
        JsonObject module = store.find("surveyModules", "name", modules[0]);
        survey.add("surveyParasModuleId", module == null ? JsonNull.INSTANCE : module.get("id"));
        return survey;
    }

    private static JsonArray filter(JsonArray items, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (value.equals(text(e.getAsJsonObject(), field))) {
                out.add(e);
            }
        }
        return out;
    }

    private static String text(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** Compares dotted versions ("1.0.9" < "1.1.0") part by part. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
