package com.sydetia.project_android.health.common.utils;

import android.content.Context;

/**
 * Texts the app keeps between runs (e.g. the bound band), by key.
 */
public class PrefUtil {
    private static final String NAME = "pref_util";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
