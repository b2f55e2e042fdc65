package com.sydetia.project_android.health.common.utils;

import android.content.IntentFilter;

/**
 * State of the app that its parts share, and the band's callbacks as MyHelper sends them on as
 * local broadcasts: actions and extras.
 */
public class BaseActionUtils {
    /** True while none of the app's screens is started (kept by MyLifecycleHandler). */
    public static boolean isBackground;

    public static final String ON_DATA_ARRIVED = "com.zeroner.app.ON_DATA_ARRIVED";
    public static final String ON_SCAN_RESULT = "com.zeroner.app.ON_SCAN_RESULT";
    public static final String ON_BLUETOOTH_INIT = "com.zeroner.app.ON_BLUETOOTH_INIT";
    public static final String ON_CONNECT_STATUE = "com.zeroner.app.ON_CONNECT_STATUE";
    public static final String BLE_DATA_TYPE = "com.zeroner.app.BLE_DATA_TYPE";
    public static final String BLE_ARRIVED_DATA = "com.zeroner.app.BLE_ARRIVED_DATA";
    public static final String BLE_SCAN_RESULT_DEVICE = "com.zeroner.app.BLE_SCAN_RESULT_DEVICE";
    public static final String BLE_CONNECT_STAUE = "com.zeroner.app.BLE_CONNECT_STAUE";

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ON_DATA_ARRIVED);
        filter.addAction(ON_SCAN_RESULT);
        filter.addAction(ON_BLUETOOTH_INIT);
        filter.addAction(ON_CONNECT_STATUE);
        return filter;
    }
}
