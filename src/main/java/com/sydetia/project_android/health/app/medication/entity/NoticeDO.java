package com.sydetia.project_android.health.app.medication.entity;

/**
 * A reminder time of a new medication: its part of the day (上午/中午/下午/晚上) and "HH:mm".
 */
public class NoticeDO {
    private String part;
    private String time;

    public NoticeDO(String part, String time) {
        this.part = part;
        this.time = time;
    }

    public String getPart() {
        return part;
    }

    public String getTime() {
        return time;
    }
}
