/*
 * Keeps the app's open activities in a static stack behind one shared instance. currentActivity
 * returns the most recently added activity, or null when the stack is empty. finishAllActivity
 * asks each activity to finish and then empties the stack.
 */
package com.sydetia.project_android.health.common.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities (BaseActivity and the ones the app starts register here).
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * finish() only requests closing, so the loop does not change the stack. Clearing afterwards
     * means later removeActivity calls find nothing to remove.
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
