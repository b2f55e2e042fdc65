/*
 * Part of the backend replacement (stubs/server): the user's exercise prescription (actions, play list), the
 * answer to its safety notice, its completion and the assessment report. The prescriptions' media (a small
 * looping GIF per action, a short silent WAV per sound) are made here and held in the store's files, from
 * which the file route zips the action pack (seed "filePacks").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

class SportRoutes {
    static void register(Server server) {
        Store store = server.store;
        media(store);
        // {orderId, userId} -> {list: [prescription]} and the order's state; the safety notice is sent until answered
        server.route("api/Sport/getSelAPPVideoDetails", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.filter("sportPrescriptions", "userId", r.param("userId"))) {
                JsonObject plan = e.getAsJsonObject().deepCopy();
                plan.remove("videoStageIndex");
                if (!plan.get("isCheck").getAsString().isEmpty()) {
                    plan.remove("safetyNotice");
                }
                list.add(plan);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            JsonObject reply = Reply.ok(data);
            JsonObject order = store.find("orders", "customerId", r.param("userId"));
            reply.addProperty("orderState", order == null ? "" : order.get("orderState").getAsString());
            return reply;
        });
        // {Id} -> {videoStageIndex: [stage]}
        server.route("api/Sport/SelVideoDetailsIndex", r -> {
            JsonObject plan = store.find("sportPrescriptions", "id", r.param("Id"));
            if (plan == null) {
                return Reply.fail("运动方案不存在");
            }
            JsonObject data = new JsonObject();
            data.add("videoStageIndex", plan.get("videoStageIndex"));
            return data;
        });
        // {userId, isCheck: 是 (not fit for training) | 否}
        server.route("api/Sport/confirmSafetyNotice", r -> {
            String answer = r.param("isCheck");
            if (!answer.equals("是") && !answer.equals("否")) {
                return Reply.fail("请选择是否有上述情况");
            }
            for (JsonElement e : store.filter("sportPrescriptions", "userId", r.param("userId"))) {
                e.getAsJsonObject().addProperty("isCheck", answer);
            }
            return answer;
        });
        // {id, completeRatio} -> data true, or false with the message
        server.route("api/Sport/updateSportRate", r -> {
            JsonObject plan = store.find("sportPrescriptions", "id", r.param("id"));
            if (plan == null) {
                JsonObject reply = Reply.fail("运动方案不存在");
                reply.addProperty("data", false);
                return reply;
            }
            plan.addProperty("completeRatio", r.param("completeRatio"));
            plan.addProperty("okNumber", String.valueOf(Integer.parseInt(plan.get("okNumber").getAsString()) + 1));
            return true;
        });
        // {userId, testDate (year), orderId} -> {titleViewModels} of the report tested that year
        server.route("api/Sport/getConversion", r -> {
            for (JsonElement e : store.filter("sportReports", "userId", r.param("userId"))) {
                JsonObject report = e.getAsJsonObject();
                if (report.get("orderId").getAsString().equals(r.param("orderId"))
                        && report.get("testDate").getAsString().startsWith(r.param("testDate"))) {
                    JsonObject data = new JsonObject();
                    data.add("titleViewModels", report.get("titleViewModels"));
                    return data;
                }
            }
            return Reply.fail("暂无运动评估报告");
        });
    }

    /** The media the play lists name: a GIF per action, a WAV per sound. */
    private static void media(Store store) {
        for (JsonElement plan : store.list("sportPrescriptions")) {
            JsonArray stages = plan.getAsJsonObject().getAsJsonArray("videoStageIndex");
            for (JsonElement stage : stages == null ? new JsonArray() : stages) {
                for (JsonElement item : stage.getAsJsonObject().getAsJsonArray("videoDetailsIndex")) {
                    JsonObject action = item.getAsJsonObject();
                    String gif = action.get("videoName").getAsString();
                    store.files.putIfAbsent(gif, gif(gif.hashCode() & 0xffffff));
                    store.files.putIfAbsent(action.get("videoNameAudio").getAsString(), wav(500));
                    store.files.putIfAbsent(action.get("bewriteAudio").getAsString(), wav(1500));
                }
            }
        }
    }

    /** A looping 16x16 GIF of two frames (the colour, then white), half a second each. */
    static byte[] gif(int rgb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[]{16, 0, 16, 0, (byte) 0x80, 0, 0,
                (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, (byte) 255, (byte) 255, (byte) 255});
        out.writeBytes(new byte[]{0x21, (byte) 0xFF, 11});
        out.writeBytes("NETSCAPE2.0".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[]{3, 1, 0, 0, 0});
        for (int colour = 0; colour < 2; colour++) {
            out.writeBytes(new byte[]{0x21, (byte) 0xF9, 4, 0, 50, 0, 0, 0, 0x2C, 0, 0, 0, 0, 16, 0, 16, 0, 0, 2});
            // LZW with 3-bit codes: a clear code (4) before every two pixels keeps the code size from growing
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int bits = 0, count = 0;
            for (int i = 0; i <= 3 * 128; i++) {
                bits |= (i == 3 * 128 ? 5 : i % 3 == 0 ? 4 : colour) << count;
                for (count += 3; count >= 8; count -= 8, bits >>>= 8) {
                    data.write(bits & 0xff);
                }
            }
            data.write(bits);
            out.write(data.size());
            out.writeBytes(data.toByteArray());
            out.write(0);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    /** A silent WAV (8 kHz, 8 bit, mono) of ms milliseconds. */
    static byte[] wav(int ms) {
        int n = 8 * ms;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        while (b.hasRemaining()) {
            b.put((byte) 128);
        }
        return b.array();
    }
}
