/*
 * Part of the backend replacement (stubs/server): the user's care-team chat group (its members: the team of the
 * user's order, whose chat accounts are named by their phone numbers), the record of the messages sent there, and
 * its uploaded files.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ChatRoutes {
    static void register(Server server) {
        Store store = server.store;
        server.route("api/Chat/getAdvisoryMembers", r -> {
            JsonArray members = new JsonArray();
            JsonObject group = store.find("chatGroups", "customerId", r.userId());
            if (group == null) {
                return members;
            }
            // the team of the user's order, as 我的团队 lists it
            JsonObject team = MineRoutes.team(store, r.userId());
            for (String kind : new String[]{"healthDoctors", "doctors"}) {
                for (JsonElement person : team == null ? new JsonArray() : team.getAsJsonArray(kind)) {
                    members.add(member(person.getAsJsonObject(), person.getAsJsonObject().get("jobTitle").getAsString()));
                }
            }
            members.add(member(r.user(), "患者"));
            return members;
        });
        // {GroupId, MessageId, Time, DataType: TEXT|IMAGE|VOICE, Data (text) | Filename (uploaded file) [, Length]}
        server.route("api/Chat/updateChatMessage", r -> {
            JsonObject group = store.find("chatGroups", "customerId", r.userId());
            if (group == null || !group.get("id").getAsString().equals(r.param("GroupId"))) {
                return Reply.fail("会话不存在");
            }
            JsonObject message = r.body.deepCopy();
            message.addProperty("customerId", r.userId());
            store.list("chatMessages").add(message);
            return true;
        });
        server.route("api/Files/uploadChatFile", r -> {
            if (r.parts.isEmpty()) {
                return Reply.fail("请选择要上传的文件");
            }
            Request.Part part = r.parts.get(0);
            int dot = part.fileName.lastIndexOf('.');
            String key = "chat/" + Store.newId() + (dot < 0 ? "" : part.fileName.substring(dot));
            store.files.put(key, part.bytes);
            return key;
        });
    }

    /** A member as the chat shows it: its chat account is its phone number. */
    private static JsonObject member(JsonObject person, String tagName) {
        JsonObject member = new JsonObject();
        member.add("name", person.get("name"));
        member.add("phone", person.get("phone"));
        member.addProperty("tagName", tagName);
        member.addProperty("headPortraits", person.has("headPortraits") ? person.get("headPortraits").getAsString() : "");
        return member;
    }
}
