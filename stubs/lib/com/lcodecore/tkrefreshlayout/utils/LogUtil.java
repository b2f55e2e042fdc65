/*
 * Stand-in for tkrefreshlayout's LogUtil (TwinklingRefreshLayout), which no registry here serves.
 */
package com.lcodecore.tkrefreshlayout.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String msg) {
        Log.i("TwinklingRefreshLayout", msg);
    }
}
