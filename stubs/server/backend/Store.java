/*
 * Part of the backend replacement (stubs/server): the server's state, in memory, seeded from
 * stubs/server/seed*.json (or those in the folder named by the system property "health.seed").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public final JsonObject db;
    /** token -> user id */
    final Map<String, String> tokens = new HashMap<>();
    /** phone -> SMS code not used yet */
    public final Map<String, String> codes = new HashMap<>();
    /** file name -> uploaded bytes */
    public final Map<String, byte[]> files = new HashMap<>();

    public Store(JsonObject db) {
        this.db = db;
    }

    /** seed.json and, beside it, each area's seed-*.json (their top-level entries joined). */
    public static Store seeded() throws IOException {
        Path dir = Paths.get(System.getProperty("health.seed", "stubs/server"));
        JsonObject db = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "seed*.json")) {
            for (Path file : files) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
                part.entrySet().forEach(e -> db.add(e.getKey(), e.getValue()));
            }
        }
        return new Store(db);
    }

    /** A top-level list of the seed (created when absent). */
    public JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first object of list whose field equals value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The objects of list whose field equals value. */
    public JsonArray filter(String list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** A page (1-based) of items. */
    public static JsonArray page(JsonArray items, int pageIndex, int pageSize) {
        JsonArray out = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < items.size() && i < pageIndex * pageSize; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** A page (1-based) of items, newest first by their createTime: {list, total}. */
    public static JsonObject newestPage(List<JsonElement> items, int pageIndex, int pageSize) {
        items.sort((a, b) -> b.getAsJsonObject().get("createTime").getAsString()
                .compareTo(a.getAsJsonObject().get("createTime").getAsString()));
        JsonArray all = new JsonArray();
        items.forEach(all::add);
        JsonObject data = new JsonObject();
        data.add("list", page(all, pageIndex, pageSize));
        data.addProperty("total", all.size());
        return data;
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public JsonObject userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    /** Signs the user in: a new token, returned with the user. */
    public JsonObject signIn(JsonObject user) {
        String token = newId();
        tokens.put(token, user.get("id").getAsString());
        JsonObject reply = user.deepCopy();
        reply.addProperty("accessToken", token);
        return reply;
    }
}
