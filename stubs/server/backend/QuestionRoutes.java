/*
 * Part of the backend replacement (stubs/server): the user's questionnaire records, newest first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class QuestionRoutes {
    static void register(Server server) {
        Store store = server.store;
        server.route("api/Question/questionHisList", r -> {
            List<JsonElement> mine = new ArrayList<>();
            for (JsonElement e : store.filter("questions", "customerId", r.userId())) {
                if (e.getAsJsonObject().get("type").getAsString().equals(r.param("type"))) {
                    mine.add(e);
                }
            }
            mine.sort((a, b) -> b.getAsJsonObject().get("createTime").getAsString()
                    .compareTo(a.getAsJsonObject().get("createTime").getAsString()));
            JsonArray all = new JsonArray();
            mine.forEach(all::add);
            JsonObject data = new JsonObject();
            data.add("list", Store.page(all, r.intParam("pageIndex", 1), r.intParam("pageSize", 10)));
            data.addProperty("total", all.size());
            return data;
        });
    }
}
