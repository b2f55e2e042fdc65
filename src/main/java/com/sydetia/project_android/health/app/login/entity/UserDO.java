/*
 * Plain data holder that Gson fills from the server's user JSON and that is written back as JSON
 * under USER_INFO. It and its nested Order and CurrentSolution implement Serializable, so it can
 * also travel as a Serializable extra. Only some fields have setters: healthProblem, unread,
 * medicationSolutionId and order can't be set after parsing.
 */
package com.sydetia.project_android.health.app.login.entity;

import java.io.Serializable;

/**
 * The signed-in user, as the server returns it and as it is saved under USER_INFO.
 */
public class UserDO implements Serializable {
    private String id;
    private String name;
    /**
     * sex and birthday are kept as strings; BrowserActivity sends an empty string when either is
     * null.
     */
    private String sex;
    private String birthday;
    /**
     * A boxed Double, so a missing height stays null, and BrowserActivity's addProperty passes it
     * on as JSON null.
     */
    private Double height;
    private Double weight;
    private String phone;
    private String ec;
    private String ecPhone;
    private String healthProblem;
    /**
     * enter copies this into HeaderConfig.token, and BrowserActivity hands it to the web page.
     */
    private String accessToken;
    private String easemobUserName;
    private String easemobPassword;
    /**
     * A primitive boolean, so a reply that omits hasInfo reads as false and enter sends the user
     * to the profile steps.
     */
    private boolean hasInfo;
    private boolean unread;
    private String medicationSolutionId;
    /**
     * Null when the reply has no order, and the nested classes' fields are likewise null when
     * absent.
     */
    private Order order;

    /**
     * Order has only getters; Gson fills its fields by reflection.
     */
    public static class Order implements Serializable {
        private String id;
        private String endDate;
        private CurrentSolution currentSolution;

        public String getId() {
            return id;
        }

        public String getEndDate() {
            return endDate;
        }

        public CurrentSolution getCurrentSolution() {
            return currentSolution;
        }
    }

    public static class CurrentSolution implements Serializable {
        private String nutritionSolutionId;

        public String getNutritionSolutionId() {
            return nutritionSolutionId;
        }
    }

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEc() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public String getEcPhone() {
        return ecPhone;
    }

    public void setEcPhone(String ecPhone) {
        this.ecPhone = ecPhone;
    }

    public String getHealthProblem() {
        return healthProblem;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getEasemobUserName() {
        return easemobUserName;
    }

    public void setEasemobUserName(String easemobUserName) {
        this.easemobUserName = easemobUserName;
    }

    public String getEasemobPassword() {
        return easemobPassword;
    }

    public void setEasemobPassword(String easemobPassword) {
        this.easemobPassword = easemobPassword;
    }

    /**
     * Gson maps the JSON key hasInfo to the field by name, not through this getter.
     */
    public boolean isHasInfo() {
        return hasInfo;
    }

    public void setHasInfo(boolean hasInfo) {
        this.hasInfo = hasInfo;
    }

    public boolean isUnread() {
        return unread;
    }

    public String getMedicationSolutionId() {
        return medicationSolutionId;
    }

    public Order getOrder() {
        return order;
    }
}
