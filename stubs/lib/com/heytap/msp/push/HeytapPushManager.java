/*
 * Stand-in for the Heytap (OPPO) push SDK, an outside push service that no registry here serves: push is
 * supported on OPPO-made phones once initialised. Such a phone asks for the notification permission with a
 * dialog of its system; there is none here, so requestNotificationPermission asks nothing.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

public class HeytapPushManager {
    private static Context context;

    public static void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
    }

    public static boolean isSupportPush() {
        return context != null && isOppoPhone(Build.MANUFACTURER);
    }

    public static void requestNotificationPermission() {
    }

    /** Whether the maker is one of the brands whose phones carry OPPO's push service. */
    private static boolean isOppoPhone(String manufacturer) {
        String maker = String.valueOf(manufacturer).toLowerCase(java.util.Locale.ROOT);
        return maker.equals("oppo") || maker.equals("realme") || maker.equals("oneplus");
    }
}
