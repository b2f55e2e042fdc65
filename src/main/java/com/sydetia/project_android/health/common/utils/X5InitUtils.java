package com.sydetia.project_android.health.common.utils;

/**
 * Whether the web view engine can be used. The pages are shown in the system WebView, which is
 * always ready.
 */
public class X5InitUtils {
    public static boolean initFinish() {
        return true;
    }
}
