/*
 * Stand-in for MobSDK (com.mob), a sign-in and share service that no registry here serves: it keeps the
 * context and whether the user agreed to the service's privacy policy; nothing is sent anywhere.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context context) {
        MobSDK.context = context;
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
