/*
 * Stand-in for the band SDK (com.zeroner.blemidautumn), a device SDK that no registry here serves: the
 * SDK's entry, which keeps the SDK type and the listener (one per process: a new one replaces the old) and
 * hands out the command builder.
 */
package com.zeroner.blemidautumn.bluetooth;

import android.content.Context;

import com.zeroner.blemidautumn.bluetooth.cmd.BleCmd;

public class SuperBleSDK {
    private static IDataReceiveHandler listener;
    private static int sdkType;

    public static void switchSDKTYpe(Context context, int type) {
        sdkType = type;
    }

    public static void addBleListener(Context context, IDataReceiveHandler handler) {
        listener = handler;
    }

    public static IDataReceiveHandler listener() {
        return listener;
    }

    public static int sdkType() {
        return sdkType;
    }

    public static BleCmd getSDKSendBluetoothCmdImpl(Context context) {
        return new BleCmd();
    }
}
