package com.sydetia.project_android.health.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.sydetia.project_android.health.app.MyHelper;
import com.zeroner.blemidautumn.bean.WristBand;
import com.zeroner.blemidautumn.bluetooth.IBle;

/**
 * 手环蓝牙
 * The band through the SDK's radio that MyHelper holds (none until its service is bound: then the band
 * counts as not connected and commands are dropped).
 */
public class BluetoothUtil {
    // 应用 Context（MyApplication 启动时设置）
    public static Context context;

    public static boolean isEnabledBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isConnected() {
        IBle ble = MyHelper.getInstance().getIBle();
        return ble != null && ble.isConnected();
    }

    public static boolean isScanning() {
        IBle ble = MyHelper.getInstance().getIBle();
        return ble != null && ble.isScanning();
    }

    public static void startScan() {
        IBle ble = MyHelper.getInstance().getIBle();
        if (ble != null) {
            ble.startScan();
        }
    }

    public static void stopScan() {
        IBle ble = MyHelper.getInstance().getIBle();
        if (ble != null) {
            ble.stopScan();
        }
    }

    public static void connect(WristBand band) {
        IBle ble = MyHelper.getInstance().getIBle();
        if (ble != null) {
            ble.connect(band);
        }
    }

    /** reconnect: keep the band for a later reconnect (false: forget it, as on unbinding). */
    public static void disconnect(boolean reconnect) {
        IBle ble = MyHelper.getInstance().getIBle();
        if (ble != null) {
            ble.disconnect(reconnect);
        }
    }
}
