/*
 * Holds one evaluation record as Gson maps it from JSON. Every field is a String bound to the key
 * named in its SerializedName annotation, and each has a plain getter and setter with no checks or
 * conversion. Most fields form groups of four for the measures heartRate, bloodPressure, voTwo,
 * met and power, each with the suffixes Sport, Anaerobic, Peak and Prognosis. The rest are single
 * values about the test, its end, the walk test and the owning user and order. Implementing
 * Serializable lets the object go where a Serializable is required, such as an Intent extra.
 */
package com.sydetia.project_android.health.app.sport.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EvaluationDO implements Serializable{
    /**
     * Each annotation string is the JSON key. Renaming the Java field leaves the key unchanged,
     * while editing the string changes what Gson reads and writes.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("testProgram")
    private String testProgram;

    /**
     * Dates are kept as the raw text from the payload; nothing here parses them or checks their
     * format.
     */
    @SerializedName("testDate")
    private String testDate;

    /**
     * First of twenty grouped fields: five measures times four suffixes, declared one measure at a
     * time in the order Sport, Anaerobic, Peak, Prognosis.
     */
    @SerializedName("heartRateSport")
    private String heartRateSport;

    @SerializedName("heartRateAnaerobic")
    private String heartRateAnaerobic;

    @SerializedName("heartRatePeak")
    private String heartRatePeak;

    @SerializedName("heartRatePrognosis")
    private String heartRatePrognosis;

    /**
     * Like the other measures, this is stored as one String per suffix, so whatever text the
     * payload holds for the reading is kept whole.
     */
    @SerializedName("bloodPressureSport")
    private String bloodPressureSport;

    @SerializedName("bloodPressureAnaerobic")
    private String bloodPressureAnaerobic;

    @SerializedName("bloodPressurePeak")
    private String bloodPressurePeak;

    @SerializedName("bloodPressurePrognosis")
    private String bloodPressurePrognosis;

    /**
     * The voTwo and met groups follow the same four-suffix layout, and their JSON keys match the
     * field names exactly, including the case of voTwo.
     */
    @SerializedName("voTwoSport")
    private String voTwoSport;

    @SerializedName("voTwoAnaerobic")
    private String voTwoAnaerobic;

    @SerializedName("voTwoPeak")
    private String voTwoPeak;

    @SerializedName("voTwoPrognosis")
    private String voTwoPrognosis;

    @SerializedName("metSport")
    private String metSport;

    @SerializedName("metAnaerobic")
    private String metAnaerobic;

    @SerializedName("metPeak")
    private String metPeak;

    @SerializedName("metPrognosis")
    private String metPrognosis;

    /**
     * Last four-suffix group; the fields after it are single values.
     */
    @SerializedName("powerSport")
    private String powerSport;

    @SerializedName("powerAnaerobic")
    private String powerAnaerobic;

    @SerializedName("powerPeak")
    private String powerPeak;

    @SerializedName("powerPrognosis")
    private String powerPrognosis;

    /**
     * Held as text like every other field, so Gson reads a JSON number under this key as its text
     * form.
     */
    @SerializedName("ecgResult")
    private String ecgResult;

    /**
     * The key keeps the capitals of endRPE, and Gson matches keys case-sensitively, so a payload
     * key spelled endRpe would not fill this field.
     */
    @SerializedName("endRPE")
    private String endRPE;

    @SerializedName("endCause")
    private String endCause;

    @SerializedName("conclusion")
    private String conclusion;

    /**
     * A second date, separate from testDate, also kept as unparsed text.
     */
    @SerializedName("walkTestDate")
    private String walkTestDate;

    @SerializedName("walkDistance")
    private String walkDistance;

    @SerializedName("remarks")
    private String remarks;

    /**
     * userId and orderId tie the record to a user and an order by id string; they are plain fields
     * with no link to other objects here.
     */
    @SerializedName("userId")
    private String userId;

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("flag")
    private String flag;

    /**
     * Getters return the stored reference, which is null when the key was absent or JSON null, so
     * callers must handle null for any field.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters accept any value, including null, with no validation; a value set here is what Gson
     * writes under the same key on serialization.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTestProgram() {
        return testProgram;
    }

    public void setTestProgram(String testProgram) {
        this.testProgram = testProgram;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getHeartRateSport() {
        return heartRateSport;
    }

    public void setHeartRateSport(String heartRateSport) {
        this.heartRateSport = heartRateSport;
    }

    public String getHeartRateAnaerobic() {
        return heartRateAnaerobic;
    }

    public void setHeartRateAnaerobic(String heartRateAnaerobic) {
        this.heartRateAnaerobic = heartRateAnaerobic;
    }

    public String getHeartRatePeak() {
        return heartRatePeak;
    }

    public void setHeartRatePeak(String heartRatePeak) {
        this.heartRatePeak = heartRatePeak;
    }

    public String getHeartRatePrognosis() {
        return heartRatePrognosis;
    }

    public void setHeartRatePrognosis(String heartRatePrognosis) {
        this.heartRatePrognosis = heartRatePrognosis;
    }

    public String getBloodPressureSport() {
        return bloodPressureSport;
    }

    public void setBloodPressureSport(String bloodPressureSport) {
        this.bloodPressureSport = bloodPressureSport;
    }

    public String getBloodPressureAnaerobic() {
        return bloodPressureAnaerobic;
    }

    public void setBloodPressureAnaerobic(String bloodPressureAnaerobic) {
        this.bloodPressureAnaerobic = bloodPressureAnaerobic;
    }

    public String getBloodPressurePeak() {
        return bloodPressurePeak;
    }

    public void setBloodPressurePeak(String bloodPressurePeak) {
        this.bloodPressurePeak = bloodPressurePeak;
    }

    public String getBloodPressurePrognosis() {
        return bloodPressurePrognosis;
    }

    public void setBloodPressurePrognosis(String bloodPressurePrognosis) {
        this.bloodPressurePrognosis = bloodPressurePrognosis;
    }

    public String getVoTwoSport() {
        return voTwoSport;
    }

    public void setVoTwoSport(String voTwoSport) {
        this.voTwoSport = voTwoSport;
    }

    public String getVoTwoAnaerobic() {
        return voTwoAnaerobic;
    }

    public void setVoTwoAnaerobic(String voTwoAnaerobic) {
        this.voTwoAnaerobic = voTwoAnaerobic;
    }

    public String getVoTwoPeak() {
        return voTwoPeak;
    }

    public void setVoTwoPeak(String voTwoPeak) {
        this.voTwoPeak = voTwoPeak;
    }

    public String getVoTwoPrognosis() {
        return voTwoPrognosis;
    }

    public void setVoTwoPrognosis(String voTwoPrognosis) {
        this.voTwoPrognosis = voTwoPrognosis;
    }

    public String getMetSport() {
        return metSport;
    }

    public void setMetSport(String metSport) {
        this.metSport = metSport;
    }

    public String getMetAnaerobic() {
        return metAnaerobic;
    }

    public void setMetAnaerobic(String metAnaerobic) {
        this.metAnaerobic = metAnaerobic;
    }

    public String getMetPeak() {
        return metPeak;
    }

    public void setMetPeak(String metPeak) {
        this.metPeak = metPeak;
    }

    public String getMetPrognosis() {
        return metPrognosis;
    }

    public void setMetPrognosis(String metPrognosis) {
        this.metPrognosis = metPrognosis;
    }

    public String getPowerSport() {
        return powerSport;
    }

    public void setPowerSport(String powerSport) {
        this.powerSport = powerSport;
    }

    public String getPowerAnaerobic() {
        return powerAnaerobic;
    }

    public void setPowerAnaerobic(String powerAnaerobic) {
        this.powerAnaerobic = powerAnaerobic;
    }

    public String getPowerPeak() {
        return powerPeak;
    }

    public void setPowerPeak(String powerPeak) {
        this.powerPeak = powerPeak;
    }

    public String getPowerPrognosis() {
        return powerPrognosis;
    }

    public void setPowerPrognosis(String powerPrognosis) {
        this.powerPrognosis = powerPrognosis;
    }

    public String getEcgResult() {
        return ecgResult;
    }

    public void setEcgResult(String ecgResult) {
        this.ecgResult = ecgResult;
    }

    public String getEndRPE() {
        return endRPE;
    }

    public void setEndRPE(String endRPE) {
        this.endRPE = endRPE;
    }

    public String getEndCause() {
        return endCause;
    }

    public void setEndCause(String endCause) {
        this.endCause = endCause;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getWalkTestDate() {
        return walkTestDate;
    }

    public void setWalkTestDate(String walkTestDate) {
        this.walkTestDate = walkTestDate;
    }

    public String getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(String walkDistance) {
        this.walkDistance = walkDistance;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Read and written as an opaque String; this class gives it no meaning.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
