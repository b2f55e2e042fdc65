/*
 * Writes debug and error log lines under one tag, each line made of the given values' string forms
 * joined by single spaces.
 */
package com.sydetia.project_android.health.common.utils;

import android.util.Log;

/**
 * Log lines of any values, joined by spaces.
 */
public class LogUtils {
    private static final String TAG = "health";

    public static void d(Object... contents) {
        Log.d(TAG, join(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }

    private static String join(Object... contents) {
        StringBuilder line = new StringBuilder();
        for (Object content : contents) {
            // A space goes in only once text exists, so d(1, null) logs "1 null", and an empty
            // first value adds no space before the next.
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(content);
        }
        return line.toString();
    }
}
