package com.sydetia.project_android.health.common.utils;

import android.content.Context;

import com.sydetia.project_android.health.common.base.BaseApplication;

/**
 * Screen units.
 */
public class Util {
    // width of the design the layouts' pixel sizes were taken from
    private static final int DESIGN_WIDTH = 750;

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dip2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWithPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A text size in design pixels, scaled to this screen's width. */
    public static int getAutoLayoutTextSize(int designPx) {
        return designPx * getScreenWithPx(BaseApplication.getAppContext()) / DESIGN_WIDTH;
    }
}
