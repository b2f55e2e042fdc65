package com.sydetia.project_android.health.common.utils;

/**
 * State of the app that its parts share.
 */
public class BaseActionUtils {
    /** True while none of the app's screens is started (kept by MyLifecycleHandler). */
    public static boolean isBackground;
}
