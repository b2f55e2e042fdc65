/*
 * Part of the backend replacement (stubs/server): the reply envelope the app's presenters read.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Reply {
    /** {statusCode:200, businessCode:200, success:true, message, data} */
    public static JsonObject ok(Object data) {
        JsonObject o = envelope(200, true, "操作成功");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : Server.GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject fail(String message) {
        return fail(400, message);
    }

    public static JsonObject fail(int code, String message) {
        return envelope(code, false, message);
    }

    private static JsonObject envelope(int code, boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("businessCode", code);
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    /** A file's bytes, sent as they are. */
    public static class FileReply {
        final byte[] bytes;
        final String type;

        public FileReply(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }
}
