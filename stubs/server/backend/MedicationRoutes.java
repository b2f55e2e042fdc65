/*
 * Part of the backend replacement (stubs/server): dictionaries, the user's medication plan ("medications", one
 * entry per medicine with its reminder times) and the doses taken ("medicationHistory").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

class MedicationRoutes {
    static final String[] PARTS = {"morning", "noon", "afternoon", "evening"};
    private static final List<String> WEEK = Arrays.asList("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日");

    static void register(Server server) {
        Store store = server.store;
        // query groups (repeated): the entries {id, key, value, group} of those groups
        server.route("api/Dictionary/getDictionaries", r -> {
            List<String> groups = r.query.get("groups");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("dictionaries")) {
                if (groups == null || groups.contains(e.getAsJsonObject().get("group").getAsString())) {
                    out.add(e);
                }
            }
            return out;
        });
        server.route("api/Medication/medicationSolution", r -> plan(store, r.userId(), null));
        // {name, dosage, dosageUnit, medMode, period, medTimes: [..], medTimeSpans: ["HH:mm"], medicationSolutionId}
        server.route("api/Medication/addMedicationDetail", r -> {
            if (r.param("name").isEmpty() || r.param("dosage").isEmpty()) {
                return Reply.fail("请输入药物名称和剂量");
            }
            if (!isKey(store, "medMode", r.param("medMode")) || !isKey(store, "dosageUnit", r.param("dosageUnit"))
                    || !isKey(store, "period", r.param("period"))) {
                return Reply.fail("服药方式、剂量单位或周期有误");
            }
            JsonArray spans = r.body.getAsJsonArray("medTimeSpans");
            JsonArray times = r.body.getAsJsonArray("medTimes");
            if (spans == null || spans.size() == 0 || times == null || times.size() == 0) {
                return Reply.fail("请选择提醒时间");
            }
            for (JsonElement span : spans) {
                if (!span.getAsString().matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                    return Reply.fail("提醒时间有误");
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.newId());
            item.addProperty("customerId", r.userId());
            item.addProperty("medicationSolutionId", r.param("medicationSolutionId"));
            for (String key : new String[]{"name", "dosage", "dosageUnit", "medMode", "period"}) {
                item.addProperty(key, r.param(key));
            }
            item.add("medTimes", times);
            item.add("medTimeSpans", spans);
            store.list("medications").add(item);
            return "";
        });
        // {completeDrugs: [{name, dosage, dosageUnit, medTime, medTimeSpan, medMode, dayPart}]}
        server.route("api/Medication/addMedicationHistory", r -> {
            JsonArray drugs = r.body.getAsJsonArray("completeDrugs");
            if (drugs == null || drugs.size() == 0) {
                return Reply.fail("请选择药物");
            }
            for (JsonElement e : drugs) {
                JsonObject taken = e.getAsJsonObject().deepCopy();
                taken.addProperty("id", Store.newId());
                taken.addProperty("customerId", r.userId());
                taken.addProperty("createTime", LocalDateTime.now().format(DietRoutes.TIME));
                store.list("medicationHistory").add(taken);
            }
            return "";
        });
        // {deleteMedicationSolutionDetails: [{id, medTimeSpans: [..]}]}: those times go; a medicine left without
        // times goes too. data: true when every entry named one of the user's medicines
        server.route("api/Medication/deleteMedication", r -> {
            JsonArray details = r.body.getAsJsonArray("deleteMedicationSolutionDetails");
            if (details == null || details.size() == 0) {
                return false;
            }
            for (JsonElement e : details) {
                JsonObject item = store.find("medications", "id", e.getAsJsonObject().get("id").getAsString());
                if (item == null || !item.get("customerId").getAsString().equals(r.userId())) {
                    return false;
                }
            }
            for (JsonElement e : details) {
                JsonObject item = store.find("medications", "id", e.getAsJsonObject().get("id").getAsString());
                for (JsonElement span : e.getAsJsonObject().getAsJsonArray("medTimeSpans")) {
                    item.getAsJsonArray("medTimeSpans").remove(span);
                }
                if (item.getAsJsonArray("medTimeSpans").size() == 0) {
                    store.list("medications").remove(item);
                }
            }
            return true;
        });
    }

    private static boolean isKey(Store store, String group, String key) {
        return value(store, group, key) != null;
    }

    /** The value of the dictionary entry of group with that key, or null. */
    private static String value(Store store, String group, String key) {
        for (JsonElement e : store.filter("dictionaries", "group", group)) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                return e.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    /**
     * The user's plan, {medicationDecription, decription, morning, noon, afternoon, evening} (an empty object when
     * the user has no medicine): one MedicationDO {id, name, dosage, dosageUnit, period, medTime, medTimeSpan, medMode,
     * isFinished} per reminder time, sorted by time into the four parts of the day. With day set, only the medicines
     * due that day (daily; weekly on its weekdays; monthly on its days of the month). medTime is that day (today when
     * day is null), and isFinished tells whether medicationHistory holds the dose of that day and time. dosageUnit is
     * the unit's dictionary value.
     */
    static JsonObject plan(Store store, String userId, LocalDate day) {
        LocalDate date = day == null ? LocalDate.now() : day;
        JsonObject out = new JsonObject();
        for (String part : PARTS) {
            out.add(part, new JsonArray());
        }
        StringBuilder names = new StringBuilder();
        for (JsonElement e : store.filter("medications", "customerId", userId)) {
            JsonObject item = e.getAsJsonObject();
            if (day != null && !due(item, day)) {
                continue;
            }
            names.append(names.length() > 0 ? "、" : "").append(item.get("name").getAsString());
            for (JsonElement span : item.getAsJsonArray("medTimeSpans")) {
                JsonObject dose = new JsonObject();
                for (String key : new String[]{"id", "name", "dosage", "period", "medMode"}) {
                    dose.add(key, item.get(key));
                }
                dose.addProperty("dosageUnit", value(store, "dosageUnit", item.get("dosageUnit").getAsString()));
                dose.addProperty("medTime", date.toString());
                dose.add("medTimeSpan", span);
                dose.addProperty("isFinished", taken(store, userId, dose));
                out.getAsJsonArray(partOf(span.getAsString())).add(dose);
            }
        }
        if (names.length() == 0) {
            return new JsonObject();
        }
        for (String part : PARTS) {
            List<JsonElement> doses = out.getAsJsonArray(part).asList();
            doses.sort((a, b) -> a.getAsJsonObject().get("medTimeSpan").getAsString()
                    .compareTo(b.getAsJsonObject().get("medTimeSpan").getAsString()));
        }
        JsonObject solution = store.find("medicationSolutions", "customerId", userId);
        out.addProperty("medicationDecription", names.toString());
        out.addProperty("decription", solution == null ? "" : solution.get("decription").getAsString());
        return out;
    }

    /** The part of the day of "HH:mm", as the app sorts reminder times: 6-10, 11-12, 13-18, else evening. */
    static String partOf(String span) {
        int hour = Integer.parseInt(span.substring(0, 2));
        return hour >= 6 && hour <= 10 ? "morning" : hour >= 11 && hour <= 12 ? "noon" : hour >= 13 && hour <= 18 ? "afternoon" : "evening";
    }

    private static boolean due(JsonObject item, LocalDate day) {
        JsonArray times = item.getAsJsonArray("medTimes");
        switch (item.get("period").getAsString()) {
            case "week":
                return times.contains(new com.google.gson.JsonPrimitive(WEEK.get(day.getDayOfWeek().getValue() - 1)));
            case "month":
                return times.contains(new com.google.gson.JsonPrimitive(String.valueOf(day.getDayOfMonth())));
            default:
                return true;
        }
    }

    private static boolean taken(Store store, String userId, JsonObject dose) {
        for (JsonElement e : store.filter("medicationHistory", "customerId", userId)) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("name").getAsString().equals(dose.get("name").getAsString())
                    && h.get("medTime").getAsString().equals(dose.get("medTime").getAsString())
                    && h.get("medTimeSpan").getAsString().equals(dose.get("medTimeSpan").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
