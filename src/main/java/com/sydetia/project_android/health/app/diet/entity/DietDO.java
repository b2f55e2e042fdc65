package com.sydetia.project_android.health.app.diet.entity;

import java.util.List;

/**
 * One meal record of the diet list: its type key, time, text, the reviewer's comment and photos.
 */
public class DietDO {
    private String type;
    private String createTime;
    private String content;
    private String comment;
    private List<NutritionMealPhotosDO> nutritionMealPhotos;

    public String getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getComment() {
        return comment;
    }

    public List<NutritionMealPhotosDO> getNutritionMealPhotos() {
        return nutritionMealPhotos;
    }

    /** A photo of the meal: the uploaded file, as ImageDO has it. */
    public static class NutritionMealPhotosDO extends ImageDO {
        NutritionMealPhotosDO() {
            super(null, null, null);
        }
    }
}
