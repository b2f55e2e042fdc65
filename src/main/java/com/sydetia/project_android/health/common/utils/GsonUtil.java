/*
 * Holds one Gson with default settings for all callers; Gson is thread-safe, so sharing it is
 * allowed.
 */
package com.sydetia.project_android.health.common.utils;

import com.google.gson.Gson;

/**
 * The app's one Gson.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }
}
