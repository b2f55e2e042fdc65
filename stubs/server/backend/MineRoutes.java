/*
 * Part of the backend replacement (stubs/server): the "mine" screens' data: the team of the user's order,
 * the user's system messages (with read flags: a page that is listed is read; the user's "unread" flag,
 * which the home badge reads, says whether any is left), health interventions, and account cancellation.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

class MineRoutes {
    static void register(Server server) {
        Store store = server.store;
        for (JsonElement user : store.list("users")) {
            updateUnread(store, user.getAsJsonObject());
        }
        server.route("api/Customer/getMyTeam", r -> {
            JsonObject team = team(store, r.userId());
            JsonObject data = new JsonObject();
            data.add("doctors", team == null ? new JsonArray() : team.getAsJsonArray("doctors"));
            data.add("healthDoctors", team == null ? new JsonArray() : team.getAsJsonArray("healthDoctors"));
            return data;
        });
        server.route("api/Message/getMessages", r -> {
            JsonObject data = page(store.filter("messages", "customerId", r.userId()), r);
            for (JsonElement message : data.getAsJsonArray("list")) {
                message.getAsJsonObject().addProperty("read", true);
            }
            updateUnread(store, r.user());
            return data;
        });
        server.route("api/Intervene/getHealthIntervenes", r ->
                page(store.filter("interventions", "customerId", r.userId()), r));
        server.route("api/Customer/appliesLogout", r -> {
            String reason = r.param("logoutReason").trim();
            if (reason.isEmpty()) {
                return Reply.fail("请填写原因");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("customerId", r.userId());
            apply.addProperty("logoutReason", reason);
            apply.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            store.list("logoutApplies").add(apply);
            return true;
        });
    }

    /** The team of the user's order, or null. */
    static JsonObject team(Store store, String userId) {
        JsonObject order = store.find("orders", "customerId", userId);
        return order == null ? null : store.find("teams", "orderId", order.get("id").getAsString());
    }

    /** {list: one page (pageIndex, pageSize) of items, newest first; total} */
    private static JsonObject page(JsonArray items, Request r) {
        List<JsonElement> sorted = new ArrayList<>();
        items.forEach(sorted::add);
        sorted.sort((a, b) -> b.getAsJsonObject().get("createTime").getAsString()
                .compareTo(a.getAsJsonObject().get("createTime").getAsString()));
        JsonArray all = new JsonArray();
        sorted.forEach(all::add);
        JsonObject data = new JsonObject();
        data.add("list", Store.page(all, r.intParam("pageIndex", 1), r.intParam("pageSize", 10)));
        data.addProperty("total", all.size());
        return data;
    }

    private static void updateUnread(Store store, JsonObject user) {
        boolean unread = false;
        for (JsonElement message : store.filter("messages", "customerId", user.get("id").getAsString())) {
            JsonElement read = message.getAsJsonObject().get("read");
            unread |= read == null || !read.getAsBoolean();
        }
        user.addProperty("unread", unread);
    }
}
