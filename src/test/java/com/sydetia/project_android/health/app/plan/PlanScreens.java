package com.sydetia.project_android.health.app.plan;

import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** What a person and the system do to the plan screens: pulls a list, delivers intents. */
final class PlanScreens {
    /** A finger drags the view up by dy pixels and lets go (past a list's end: load more). */
    static void pullUp(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f + dy / 2;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
            y -= action == MotionEvent.ACTION_DOWN ? 10 : dy / 2;
        }
    }

    /** The intent as the started activity gets it: written to a parcel and read back, as the system does. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
