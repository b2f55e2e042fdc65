/*
 * Holds one key and one value, both strings. The constructor sets them and setters can change them
 * later; there is no other logic.
 */
package com.sydetia.project_android.health.app.record.entity;

public class LabelItem {
    private String LabelKey;
    private String LabelValue;

    public LabelItem(String labelKey, String labelValue) {
        LabelKey = labelKey;
        LabelValue = labelValue;
    }

    public String getLabelKey() {
        return LabelKey;
    }

    public void setLabelKey(String labelKey) {
        LabelKey = labelKey;
    }

    public String getLabelValue() {
        return LabelValue;
    }

    public void setLabelValue(String labelValue) {
        LabelValue = labelValue;
    }
}
