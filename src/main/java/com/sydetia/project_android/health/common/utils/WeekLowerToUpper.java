package com.sydetia.project_android.health.common.utils;

/**
 * Day of the week 1..7 (Monday..Sunday) as its Chinese name part: 1 → 一, 7 → 日; else null.
 */
public class WeekLowerToUpper {
    private static final String[] DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    public static String upper(int day) {
        return day >= 1 && day <= DAYS.length ? DAYS[day - 1] : null;
    }
}
