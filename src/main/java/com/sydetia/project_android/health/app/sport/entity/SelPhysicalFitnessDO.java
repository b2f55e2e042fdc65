/*
 * Holds one physical-fitness record as Gson maps it from JSON. Each field is a String bound by its
 * SerializedName annotation to a key of the same name, with a plain getter and setter that neither
 * validate nor convert. Many values come as left/right pairs, and each side of the scratch test
 * also has a separate Sel value. id, orderId, userId, flag and createTime identify and stamp the
 * record. It is Serializable so the whole object can go where Java serialization is used.
 */
package com.sydetia.project_android.health.app.sport.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelPhysicalFitnessDO  implements Serializable {

    /**
     * Keys are matched case-sensitively, so the annotation strings must match the payload exactly;
     * renaming a Java field alone leaves the key as it is.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("upperLimb")
    private String upperLimb;
    /**
     * leftNumber and rightNumber are separate from upperLimb, and each side is its own String.
     */
    @SerializedName("leftNumber")
    private String leftNumber;
    @SerializedName("rightNumber")
    private String rightNumber;
    /**
     * The grip accessors sit right after getId, out of field order. This does not matter, because
     * Gson reads the fields and not the accessors.
     */
    @SerializedName("gripLeft")
    private String gripLeft;
    @SerializedName("gripRight")
    private String gripRight;
    /**
     * coreStrength, lowerLimbs, bergBalance and sittingPosture are single values with no
     * left/right split.
     */
    @SerializedName("coreStrength")
    private String coreStrength;
    @SerializedName("lowerLimbs")
    private String lowerLimbs;
    /**
     * Four standing fields cover open and closed stance for each side, giving two left/right
     * pairs.
     */
    @SerializedName("openStandingLeft")
    private String openStandingLeft;
    @SerializedName("openStandingRight")
    private String openStandingRight;
    @SerializedName("closeStandingLeft")
    private String closeStandingLeft;
    @SerializedName("closeStandingRight")
    private String closeStandingRight;
    @SerializedName("bergBalance")
    private String bergBalance;
    /**
     * Each scratch side has two fields, the Sel value and the plain value, which are set and read
     * independently; nothing keeps them consistent.
     */
    @SerializedName("scratchLeftSel")
    private String scratchLeftSel;
    @SerializedName("scratchLeft")
    private String scratchLeft;
    @SerializedName("scratchRightSel")
    private String scratchRightSel;
    @SerializedName("scratchRight")
    private String scratchRight;
    @SerializedName("sittingPosture")
    private String sittingPosture;
    /**
     * Body flexion is again split into left and right strings.
     */
    @SerializedName("bodyFlexionLeft")
    private String bodyFlexionLeft;
    @SerializedName("bodyFlexionRight")
    private String bodyFlexionRight;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("flag")
    private String flag;

    /**
     * createTime is kept as the raw text from the payload; nothing parses it or checks its format.
     */
    @SerializedName("createTime")
    private String createTime;

    /**
     * Getters return the stored reference, which stays null when the key was absent or JSON null.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters store the given value unchanged, null included, and that value is what Gson writes
     * back under the same key.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getGripLeft() {
        return gripLeft;
    }

    public void setGripLeft(String gripLeft) {
        this.gripLeft = gripLeft;
    }

    public String getGripRight() {
        return gripRight;
    }

    public void setGripRight(String gripRight) {
        this.gripRight = gripRight;
    }

    public String getUpperLimb() {
        return upperLimb;
    }

    public void setUpperLimb(String upperLimb) {
        this.upperLimb = upperLimb;
    }

    public String getLeftNumber() {
        return leftNumber;
    }

    public void setLeftNumber(String leftNumber) {
        this.leftNumber = leftNumber;
    }

    public String getRightNumber() {
        return rightNumber;
    }

    public void setRightNumber(String rightNumber) {
        this.rightNumber = rightNumber;
    }

    public String getCoreStrength() {
        return coreStrength;
    }

    public void setCoreStrength(String coreStrength) {
        this.coreStrength = coreStrength;
    }

    public String getLowerLimbs() {
        return lowerLimbs;
    }

    public void setLowerLimbs(String lowerLimbs) {
        this.lowerLimbs = lowerLimbs;
    }

    public String getOpenStandingLeft() {
        return openStandingLeft;
    }

    public void setOpenStandingLeft(String openStandingLeft) {
        this.openStandingLeft = openStandingLeft;
    }

    public String getOpenStandingRight() {
        return openStandingRight;
    }

    public void setOpenStandingRight(String openStandingRight) {
        this.openStandingRight = openStandingRight;
    }

    public String getCloseStandingLeft() {
        return closeStandingLeft;
    }

    public void setCloseStandingLeft(String closeStandingLeft) {
        this.closeStandingLeft = closeStandingLeft;
    }

    public String getCloseStandingRight() {
        return closeStandingRight;
    }

    public void setCloseStandingRight(String closeStandingRight) {
        this.closeStandingRight = closeStandingRight;
    }

    public String getBergBalance() {
        return bergBalance;
    }

    public void setBergBalance(String bergBalance) {
        this.bergBalance = bergBalance;
    }

    public String getScratchLeftSel() {
        return scratchLeftSel;
    }

    public void setScratchLeftSel(String scratchLeftSel) {
        this.scratchLeftSel = scratchLeftSel;
    }

    public String getScratchLeft() {
        return scratchLeft;
    }

    public void setScratchLeft(String scratchLeft) {
        this.scratchLeft = scratchLeft;
    }

    public String getScratchRightSel() {
        return scratchRightSel;
    }

    public void setScratchRightSel(String scratchRightSel) {
        this.scratchRightSel = scratchRightSel;
    }

    public String getScratchRight() {
        return scratchRight;
    }

    public void setScratchRight(String scratchRight) {
        this.scratchRight = scratchRight;
    }

    public String getSittingPosture() {
        return sittingPosture;
    }

    public void setSittingPosture(String sittingPosture) {
        this.sittingPosture = sittingPosture;
    }

    public String getBodyFlexionLeft() {
        return bodyFlexionLeft;
    }

    public void setBodyFlexionLeft(String bodyFlexionLeft) {
        this.bodyFlexionLeft = bodyFlexionLeft;
    }

    public String getBodyFlexionRight() {
        return bodyFlexionRight;
    }

    public void setBodyFlexionRight(String bodyFlexionRight) {
        this.bodyFlexionRight = bodyFlexionRight;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
