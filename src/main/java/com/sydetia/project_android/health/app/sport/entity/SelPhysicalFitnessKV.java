/*
 * Gson model of one group of a fitness assessment. A named group holds result items; each item has
 * a name and a value, and may have child items that also have a name and a value. No level has
 * setters, so Gson sets the fields from the JSON names given. Every level is Serializable, so a
 * group can be written whole with Java serialization.
 */
package com.sydetia.project_android.health.app.sport.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * desc: 运动评估报告的一组：组名及其各项（名称、结果，可有细项）
 */
public class SelPhysicalFitnessKV implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("listResultViewModels")
    private List<ListResultViewModelsDO> listResultViewModels;

    public String getName() {
        return name;
    }

    public List<ListResultViewModelsDO> getListResultViewModels() {
        return listResultViewModels;
    }

    public static class ListResultViewModelsDO implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private String value;
        /**
         * Null when the JSON has no child array, since Gson leaves absent fields null.
         */
        @SerializedName("child")
        private List<Child> child;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public List<Child> getChild() {
            return child;
        }

        public static class Child implements Serializable {
            @SerializedName("name")
            private String name;
            @SerializedName("value")
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
