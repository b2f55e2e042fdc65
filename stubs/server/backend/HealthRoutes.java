/*
 * Part of the backend replacement (stubs/server): the health plan's analyses, targets (by order) and
 * physique status of the signed-in user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class HealthRoutes {
    static void register(Server server) {
        Store store = server.store;
        server.route("api/Health/getHealthAnalysis", r -> {
            JsonArray mine = store.filter("healthAnalyses", "customerId", r.userId());
            JsonObject data = new JsonObject();
            data.add("list", Store.page(mine, r.intParam("pageIndex", 1), r.intParam("pageSize", 10)));
            data.addProperty("total", mine.size());
            return data;
        });
        // {orderId}: the targets of one of the user's orders
        server.route("api/Health/getHealthTargetSolution", r -> {
            JsonObject order = store.find("orders", "id", r.param("orderId"));
            if (order == null || !order.get("customerId").getAsString().equals(r.userId())) {
                return Reply.fail("订单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("healthTargets", store.filter("healthTargets", "orderId", order.get("id").getAsString()));
            return data;
        });
        // the user's latest physique values, or data null when none were taken
        server.route("api/Health/getPhysiqueStatus", r -> store.find("physiqueStatus", "customerId", r.userId()));
    }
}
