/*
 * Stand-in for the band SDK (com.zeroner.blemidautumn), a device SDK that no registry here serves: the
 * service that holds the SDK's radio (a simulated one, see AbsBle); bind it to get it.
 */
package com.zeroner.blemidautumn.bluetooth.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zeroner.blemidautumn.bluetooth.IBle;
import com.zeroner.blemidautumn.bluetooth.SuperBleSDK;

public class BleService extends Service {
    private static BleService running;
    private final AbsBle ble = new AbsBle() {
    };

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    /** The radio of the running service, or null. */
    public static IBle ble() {
        BleService service = running;
        return service == null ? null : service.ble;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public void onDestroy() {
        ble.stopScan();
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public IBle getBle() {
        return ble;
    }

    public void setSDKType(Context context, int type) {
        SuperBleSDK.switchSDKTYpe(context, type);
    }
}
