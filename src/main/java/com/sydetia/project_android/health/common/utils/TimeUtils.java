package com.sydetia.project_android.health.common.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Dates as text and spans of time.
 */
public class TimeUtils {
    private static final long[] UNIT_MILLIS = {86400000L, 3600000L, 60000L, 1000L};
    private static final String[] UNIT_NAMES = {"天", "小时", "分钟", "秒"};

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }

    /** The date a text gives in format, or null when it gives none. */
    public static Date string2Date(String time, DateFormat format) {
        if (time == null) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A span of milliseconds in days, hours, minutes and seconds, e.g. 5400000 → "1小时30分钟". */
    public static String millis2FitTimeSpan(int millis) {
        StringBuilder span = new StringBuilder();
        long rest = millis;
        for (int i = 0; i < UNIT_MILLIS.length; i++) {
            long count = rest / UNIT_MILLIS[i];
            rest -= count * UNIT_MILLIS[i];
            if (count > 0) {
                span.append(count).append(UNIT_NAMES[i]);
            }
        }
        return span.length() == 0 ? "0" + UNIT_NAMES[UNIT_NAMES.length - 1] : span.toString();
    }
}
