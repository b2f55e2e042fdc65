package com.sydetia.project_android.health.common.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for code that has no Context of its own.
 */
public class BaseApplication extends Application {
    private static BaseApplication baseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
    }

    public static Context getAppContext() {
        return baseApplication;
    }

    public static BaseApplication getInstance() {
        return baseApplication;
    }
}
