/*
 * Part of the backend replacement (stubs/server): measurements (surveys), symptoms, check and InBody reports.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RecordRoutes {
    static void register(Server server) {
        Store store = server.store;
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
    }
}
