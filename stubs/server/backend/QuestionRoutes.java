/*
 * Part of the backend replacement (stubs/server): the user's questionnaire records, newest first.
 */
package backend;

import com.google.gson.JsonElement;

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
            return Store.newestPage(mine, r.intParam("pageIndex", 1), r.intParam("pageSize", 10));
        });
    }
}
