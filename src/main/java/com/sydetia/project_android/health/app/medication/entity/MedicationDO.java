/*
 * Holds one medication reminder entry as a serializable bean. The SerializedName annotations tell
 * Gson which JSON keys fill the fields. MedicationAdapter shows the name, dosage, unit, time span
 * and mode name, and sends id with medTimeSpan when deleting. equals is not overridden, so lists
 * compare instances by identity.
 */
package com.sydetia.project_android.health.app.medication.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedicationDO implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("dosage")
    private String dosage;
    @SerializedName("dosageUnit")
    private String dosageUnit;
    @SerializedName("period")
    private String period;
    @SerializedName("medTime")
    private String medTime;
    @SerializedName("medTimeSpan")
    private String medTimeSpan;
    @SerializedName("medMode")
    private String medMode;
    /**
     * This field has no annotation, so Gson falls back to the field name as the key.
     */
    private String medModeName;
    /**
     * Boxed, so it stays null when the key is absent; callers that unbox it need a value.
     */
    @SerializedName("isFinished")
    private Boolean isFinished;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getDosageUnit() {
        return dosageUnit;
    }

    public void setDosageUnit(String dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getMedTime() {
        return medTime;
    }

    public void setMedTime(String medTime) {
        this.medTime = medTime;
    }

    public String getMedTimeSpan() {
        return medTimeSpan;
    }

    public void setMedTimeSpan(String medTimeSpan) {
        this.medTimeSpan = medTimeSpan;
    }

    public String getMedMode() {
        return medMode;
    }

    public void setMedMode(String medMode) {
        this.medMode = medMode;
    }

    public String getMedModeName() {
        return medModeName;
    }

    public void setMedModeName(String medModeName) {
        this.medModeName = medModeName;
    }

    public Boolean getFinished() {
        return isFinished;
    }

    public void setFinished(Boolean finished) {
        isFinished = finished;
    }
}
