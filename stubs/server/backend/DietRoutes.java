/*
 * Part of the backend replacement (stubs/server): the user's meal records ("meals") and their uploaded photos.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores the user's meals. Photos are uploaded first to api/Files/uploadMealsFile, which keeps
 * their bytes in store.files. addMeal then names them by filePath and refuses any path that was
 * not stored. getDietList returns the user's meals, optionally limited to a time range, newest
 * first, one page at a time.
 */
class DietRoutes {
    /**
     * The pattern is fixed-width and zero-padded, so string order matches time order. getDietList
     * relies on this.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> TYPES = Arrays.asList(
            "Breakfast", "Lunch", "Dinner", "MorningExtraMeal", "NoonExtraMeal", "NightExtraMeal");

    static void register(Server server) {
        Store store = server.store;
        // query pageIndex, pageSize and, for one day, startTime/endTime ("yyyy-MM-dd HH:mm:ss"); newest first
        server.route("api/Diet/getDietList", r -> {
            String from = r.param("startTime"), to = r.param("endTime");
            List<JsonElement> mine = new ArrayList<>();
            for (JsonElement e : store.filter("meals", "customerId", r.userId())) {
                String time = e.getAsJsonObject().get("createTime").getAsString();
                // Both bounds are inclusive, and an empty bound leaves that side open.
                if ((from.isEmpty() || time.compareTo(from) >= 0) && (to.isEmpty() || time.compareTo(to) <= 0)) {
                    mine.add(e);
                }
            }
            // Without pageIndex or pageSize, the first page of 10 is returned.
            return Store.newestPage(mine, r.intParam("pageIndex", 1), r.intParam("pageSize", 10));
        });
        // multipart image files -> [{filePath, fileName, fileType}], kept in store.files under filePath
        server.route("api/Files/uploadMealsFile", r -> {
            if (r.parts.isEmpty()) {
                return Reply.fail("请选择图片");
            }
            JsonArray out = new JsonArray();
            for (Request.Part part : r.parts) {
                // One part that is not an image fails the whole request, but files from earlier
                // parts stay in store.files.
                String type = imageType(part.bytes);
                if (type == null) {
                    return Reply.fail("只能上传jpg或png图片");
                }
                JsonObject file = new JsonObject();
                // The extension comes from the detected bytes, not the uploaded name, so a PNG
                // named a.jpg is stored as .png.
                file.addProperty("filePath", "meals/" + Store.newId() + "." + type);
                file.addProperty("fileName", part.fileName);
                file.addProperty("fileType", type);
                store.files.put(file.get("filePath").getAsString(), part.bytes);
                out.add(file);
            }
            return out;
        });
        // {type, content, nutritionSolutionId, mealPhotos: [{filePath, fileName, fileType}]}
        server.route("api/Diet/addMeal", r -> {
            // Without mealPhotos, the list is empty and the meal is refused below.
            JsonArray photos = r.body.has("mealPhotos") ? r.body.getAsJsonArray("mealPhotos") : new JsonArray();
            if (!TYPES.contains(r.param("type"))) {
                return Reply.fail("餐次有误");
            }
            if (photos.size() == 0) {
                return Reply.fail("请至少上传一张饮食图片");
            }
            for (JsonElement photo : photos) {
                if (!store.files.containsKey(photo.getAsJsonObject().get("filePath").getAsString())) {
                    return Reply.fail("图片不存在，请重新上传");
                }
            }
            JsonObject meal = new JsonObject();
            meal.addProperty("id", Store.newId());
            meal.addProperty("customerId", r.userId());
            meal.addProperty("nutritionSolutionId", r.param("nutritionSolutionId"));
            meal.addProperty("type", r.param("type"));
            meal.addProperty("content", r.param("content"));
            // The comment starts as a JSON null.
            meal.add("comment", null);
            meal.addProperty("createTime", LocalDateTime.now().format(TIME));
            meal.add("nutritionMealPhotos", photos);
            store.list("meals").add(meal);
            // On success the route returns an empty string.
            return "";
        });
    }

    /** "jpg" or "png" by the file's first bytes, else null. */
    private static String imageType(byte[] b) {
        // JPEG data starts with FF D8.
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        // The PNG signature starts with byte 0x89 followed by "PNG".
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        return null;
    }
}
