/*
 * Stand-in for hjq ToastUtils, which no registry here serves: a small replacement with the
 * members the app calls, showing platform toasts at the gravity set.
 */
package com.hjq.toast;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    private static Application application;
    private static int gravity = Gravity.BOTTOM, xOffset, yOffset;

    public static void init(Application app) {
        application = app;
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    public static void show(CharSequence text) {
        if (application == null || text == null) {
            return;
        }
        Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
