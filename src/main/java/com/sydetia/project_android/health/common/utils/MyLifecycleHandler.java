/*
 * Counts started screens to keep BaseActionUtils.isBackground, and mirrors each screen's creation
 * and destruction into AppManager's stack; it sees screens only once registered as the
 * application's activity callbacks.
 */
package com.sydetia.project_android.health.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sydetia.project_android.health.common.base.AppManager;

/**
 * Follows the activities: keeps AppManager's stack of open screens and whether the app is in the
 * background (BaseActionUtils.isBackground: no screen started).
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Screens started and not yet stopped.
     */
    private int started;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppManager.getAppManager().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        BaseActionUtils.isBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the last stop (1 to 0) marks background; when one screen opens another, the new one
        // starts before the old one stops, so the flag stays false.
        started--;
        BaseActionUtils.isBackground = started == 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppManager.getAppManager().removeActivity(activity);
    }
}
