package com.sydetia.project_android.health.app.plan;

import android.content.Intent;
import android.os.Parcel;

/** What the system does to the plan screens: delivers intents. */
final class PlanScreens {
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
