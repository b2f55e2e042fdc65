/*
 * Part of the backend replacement (stubs/server): measurements (surveys), symptoms, check and InBody reports,
 * and the images uploaded for them (kept in Store.files, served at their path).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class RecordRoutes {
    static void register(Server server) {
        Store store = server.store;
        Set<String> symptomPaths = new HashSet<>();
        setPaths(store.list("symptomTree"), "", symptomPaths);

        // {params: [{value, createTime, unit, surveyParasModuleId, customerId}]}
        server.route("api/Survey/addHomeSurveyDetail", r -> {
            for (JsonElement e : r.body.getAsJsonArray("params")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                JsonObject module = store.find("surveyModules", "id", item.get("surveyParasModuleId").getAsString());
                if (module == null || item.get("value").getAsString().isEmpty()) {
                    return Reply.fail("测量项目或数值有误");
                }
                item.addProperty("id", Store.newId());
                item.addProperty("customerId", r.userId());
                item.add("name", module.get("name"));
                store.list("surveys").add(item);
            }
            return "";
        });
        // every measure type with the time of the user's latest measurement (null when none)
        server.route("api/Survey/getLastSurveyDateTime", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement m : store.list("surveyModules")) {
                JsonObject module = m.getAsJsonObject();
                String last = null;
                for (JsonElement e : store.filter("surveys", "customerId", r.userId())) {
                    String time = e.getAsJsonObject().get("createTime").getAsString();
                    if (e.getAsJsonObject().get("surveyParasModuleId").getAsString().equals(module.get("id").getAsString())
                            && (last == null || time.compareTo(last) > 0)) {
                        last = time;
                    }
                }
                JsonObject row = new JsonObject();
                row.add("name", module.get("name"));
                row.addProperty("createTime", last);
                row.add("unit", module.get("unit"));
                out.add(row);
            }
            return out;
        });

        server.route("api/Symptom/getSymptoms", r -> store.list("symptomTree"));
        // {name: the picked node's path, remark}
        server.route("api/Symptom/addSymptomDetail", r -> {
            if (!symptomPaths.contains(r.param("name"))) {
                return Reply.fail("请先选择症状");
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.newId());
            item.addProperty("customerId", r.userId());
            item.addProperty("name", r.param("name"));
            item.addProperty("remark", r.param("remark"));
            item.addProperty("createTime", now());
            store.list("symptoms").add(item);
            return "";
        });
        server.route("api/Symptom/getSymptomsDetails", r -> page(r, store.filter("symptoms", "customerId", r.userId())));

        // parts file0..fileN -> [{filePath, fileName, fileType}]; filePath is where the server serves it
        server.route("api/Files/uploadReportFile", r -> {
            if (r.parts.isEmpty()) {
                return Reply.fail("请选择要上传的图片");
            }
            JsonArray out = new JsonArray();
            for (Request.Part part : r.parts) {
                String dot = part.fileName.lastIndexOf('.') < 0 ? "" : part.fileName.substring(part.fileName.lastIndexOf('.'));
                String key = "report/" + Store.newId() + dot;
                store.files.put(key, part.bytes);
                JsonObject image = new JsonObject();
                image.addProperty("filePath", key);
                image.addProperty("fileName", part.fileName);
                image.addProperty("fileType", type(part.fileName));
                out.add(image);
            }
            return out;
        });

        // {name, explain, customerId, dictionaryDataId, photoTime, checkReportImgs: [{filePath, fileName, fileType}]}
        server.route("api/CheckReport/addCheckReport", r -> {
            if (store.find("reportTypes", "id", r.param("dictionaryDataId")) == null) {
                return Reply.fail("请选择报告类型");
            }
            JsonArray images = r.body.has("checkReportImgs") ? r.body.getAsJsonArray("checkReportImgs") : new JsonArray();
            if (images.size() == 0) {
                return Reply.fail("请至少上传一张图片");
            }
            for (JsonElement image : images) {
                if (!store.files.containsKey(image.getAsJsonObject().get("filePath").getAsString())) {
                    return Reply.fail("图片不存在，请重新上传");
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.newId());
            item.addProperty("customerId", r.userId());
            for (String key : new String[]{"name", "explain", "dictionaryDataId", "photoTime"}) {
                item.addProperty(key, r.param(key));
            }
            item.addProperty("uploadTime", now());
            item.addProperty("createTime", item.get("uploadTime").getAsString());
            JsonArray imgs = new JsonArray();
            for (JsonElement e : images) {
                JsonObject image = new JsonObject();
                image.add("url", e.getAsJsonObject().get("filePath"));
                image.add("name", e.getAsJsonObject().get("fileName"));
                image.add("type", e.getAsJsonObject().get("fileType"));
                imgs.add(image);
            }
            item.add("checkReportImgs", imgs);
            store.list("checkReports").add(item);
            return "";
        });
        server.route("api/CheckReport/getCheckReport", r -> {
            JsonObject data = page(r, store.filter("checkReports", "customerId", r.userId()));
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("list")) {
                JsonObject report = e.getAsJsonObject().deepCopy();
                report.add("dictionaryData", store.find("reportTypes", "id", report.get("dictionaryDataId").getAsString()));
                list.add(report);
            }
            data.add("list", list);
            return data;
        });

        server.route("api/InBody/getInBodyInfo", r -> page(r, store.filter("inBodies", "customerId", r.userId())));
    }

    /** Gives every node of the tree its path ("/a/b") and collects the paths. */
    private static void setPaths(JsonArray nodes, String parent, Set<String> paths) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            String path = parent + "/" + node.get("name").getAsString();
            node.addProperty("path", path);
            paths.add(path);
            if (node.has("children")) {
                setPaths(node.getAsJsonArray("children"), path, paths);
            }
        }
    }

    /** {list: the requested page of the items, newest first, total}. */
    private static JsonObject page(Request r, JsonArray items) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        return Store.newestPage(list, r.intParam("pageIndex", 1), r.intParam("pageSize", 10));
    }

    private static String type(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
