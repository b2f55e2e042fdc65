/*
 * Stand-in for Huawei HMS Push (com.huawei.hms.push), an outside push service that no registry here serves:
 * the service the push kit binds to hand the app its push token (onNewToken). No push kit runs here, so
 * nothing calls it.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
