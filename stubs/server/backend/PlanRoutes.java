/*
 * Part of the backend replacement (stubs/server): the user's health plans: general schemes (history and one
 * plan's tree), the order's life solution, the nutrition plan, and the order's reviews and referrals.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class PlanRoutes {
    static void register(Server server) {
        Store store = server.store;
        // newest first; the list shows the summary of each plan
        server.route("api/Plan/getHistorySolution", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : store.filter("generalSolutions", "customerId", r.userId())) {
                mine.add(e.getAsJsonObject());
            }
            mine.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            JsonArray all = new JsonArray();
            for (JsonObject plan : mine) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "solutionName", "solutionPath", "filePath", "createTime"}) {
                    row.add(key, plan.get(key));
                }
                all.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", Store.page(all, r.intParam("pageIndex", 1), r.intParam("pageSize", 10)));
            data.addProperty("total", all.size());
            return data;
        });
        server.route("api/Plan/getHistorySolutionById", r -> {
            JsonObject plan = store.find("generalSolutions", "id", r.param("id"));
            if (plan == null || !plan.get("customerId").getAsString().equals(r.userId())) {
                return Reply.fail("方案不存在");
            }
            JsonObject data = new JsonObject();
            for (String key : new String[]{"solutionName", "solutionReleaseTime", "fileUrl", "groupeds"}) {
                data.add(key, plan.get(key));
            }
            return data;
        });
        server.route("api/Plan/getLifeSolution", r -> {
            JsonObject order = ownOrder(store, r);
            JsonObject life = order == null ? null : store.find("lifeSolutions", "orderId", order.get("id").getAsString());
            if (life == null) {
                return Reply.fail("暂无改善方案");
            }
            return life;
        });
        // businessCode 201: the basic survey (questionnaire type 1) is not filled in yet; orderState: the
        // user's order state ("Free" without an order)
        server.route("api/Plan/getNutritionSolution", r -> {
            JsonObject order = store.find("orders", "customerId", r.userId());
            String state = order == null ? "Free" : order.get("orderState").getAsString();
            boolean surveyed = false;
            for (JsonElement e : store.filter("questions", "customerId", r.userId())) {
                surveyed |= "1".equals(e.getAsJsonObject().get("type").getAsString());
            }
            JsonObject reply;
            if (!surveyed) {
                reply = Reply.fail(201, "请先完成基本信息调查");
            } else {
                JsonObject plan = store.find("nutritionSolutions", "customerId", r.userId());
                reply = plan == null ? Reply.fail("暂无营养方案") : Reply.ok(plan);
            }
            reply.addProperty("orderState", state);
            return reply;
        });
        server.route("api/Plan/getReviewSolution", r -> details(store, r, "reviewDetails"));
        server.route("api/Plan/getReferralSolution", r -> details(store, r, "referralDetails"));
        server.route("api/Plan/updateReviewDetailStatus", r -> execute(store, r, "reviewDetails"));
        server.route("api/Plan/updateReferralDetailStatus", r -> execute(store, r, "referralDetails"));
    }

    /** The order named by the request's orderId, if it is the user's. */
    private static JsonObject ownOrder(Store store, Request r) {
        JsonObject order = store.find("orders", "id", r.param("orderId"));
        return order != null && order.get("customerId").getAsString().equals(r.userId()) ? order : null;
    }

    /** {<list>: the order's entries of that list} */
    private static Object details(Store store, Request r, String list) {
        if (ownOrder(store, r) == null) {
            return Reply.fail("订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add(list, store.filter(list, "orderId", r.param("orderId")));
        return data;
    }

    /** Marks one entry of the user's order executed, on the date and with the remark given. */
    private static Object execute(Store store, Request r, String list) {
        JsonObject item = store.find(list, "id", r.param("id"));
        JsonObject order = item == null ? null : store.find("orders", "id", item.get("orderId").getAsString());
        if (order == null || !order.get("customerId").getAsString().equals(r.userId())) {
            return Reply.fail("记录不存在");
        }
        if (item.get("status").getAsInt() == 1) {
            return Reply.fail("该记录已执行");
        }
        if (!r.param("realDate").matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Reply.fail("请选择执行日期");
        }
        item.addProperty("status", 1);
        item.addProperty("realDate", r.param("realDate"));
        item.addProperty("remark", r.param("remark"));
        return "";
    }
}
