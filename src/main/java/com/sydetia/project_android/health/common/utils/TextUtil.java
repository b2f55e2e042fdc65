package com.sydetia.project_android.health.common.utils;

public class TextUtil {
    /** null, empty, or only blanks */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
