package com.sydetia.project_android.health.common.utils.parse;

/**
 * One heart-rate record of the band (data type 0x80): the average beats a minute and when it was taken.
 */
public class ProtoBuf_80_data {
    public int avg_bpm;
    public int day;
    public int hour;
    public int minute;
    public int second;
}
