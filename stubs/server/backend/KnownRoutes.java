/*
 * Part of the backend replacement (stubs/server): the education knowledge base, its categories
 * ("knowledgeTypes", a tree by pid; "." is the root) and articles ("knowledges", newest first as seeded).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class KnownRoutes {
    static void register(Server server) {
        Store store = server.store;
        // {pid}: the categories under pid
        server.route("api/Knowledge/getAllKnowledge", r -> {
            JsonObject data = new JsonObject();
            data.add("list", store.filter("knowledgeTypes", "pid", r.param("pid")));
            return data;
        });
        // {pageIndex, pageSize, knowledgeTypeId, title}: a page of a category's articles whose title holds title
        server.route("api/Knowledge/getKnowledgeContent", r -> {
            JsonArray hits = new JsonArray();
            for (JsonElement e : store.filter("knowledges", "knowledgeTypeId", r.param("knowledgeTypeId"))) {
                if (e.getAsJsonObject().get("title").getAsString().contains(r.param("title"))) {
                    hits.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", Store.page(hits, r.intParam("pageIndex", 1), r.intParam("pageSize", 10)));
            data.addProperty("total", hits.size());
            return data;
        });
        // {id}: the article, as a list of one
        server.route("api/Knowledge/getKnowledgeDetailes", r -> {
            JsonObject article = store.find("knowledges", "id", r.param("id"));
            if (article == null) {
                return Reply.fail("文章不存在");
            }
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(article);
            data.add("list", list);
            return data;
        });
    }
}
