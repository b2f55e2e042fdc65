/*
 * Stand-in for the band SDK (com.zeroner.blemidautumn), a device SDK that no registry here serves: the
 * queue of commands for the band; they reach the radio of the running BleService one after another, in order.
 */
package com.zeroner.blemidautumn.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zeroner.blemidautumn.bluetooth.IBle;
import com.zeroner.blemidautumn.bluetooth.impl.BleService;

public class BackgroundThreadManager {
    private static final BackgroundThreadManager INSTANCE = new BackgroundThreadManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BackgroundThreadManager getInstance() {
        return INSTANCE;
    }

    public void addWriteData(Context context, byte[] data) {
        handler.post(() -> {
            IBle ble = BleService.ble();
            if (ble != null) {
                ble.writeData(data);
            }
        });
    }
}
