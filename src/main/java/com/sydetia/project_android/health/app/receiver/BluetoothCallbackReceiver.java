/*
 * Turns three band broadcasts into callbacks. onReceive matches the intent's action and calls
 * onScanResult, onBluetoothInit or connectStatue. All three are empty here, so a subclass
 * overrides only the ones it uses.
 */
package com.sydetia.project_android.health.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydetia.project_android.health.common.utils.BaseActionUtils;
import com.zeroner.blemidautumn.bean.WristBand;

/**
 * Hears the band's scan and connection callbacks (local broadcasts from MyHelper, registered with
 * BaseActionUtils.getIntentFilter()); a screen overrides the ones it needs.
 */
public class BluetoothCallbackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored.
        if (BaseActionUtils.ON_SCAN_RESULT.equals(action)) {
            onScanResult((WristBand) intent.getSerializableExtra(BaseActionUtils.BLE_SCAN_RESULT_DEVICE));
        } else if (BaseActionUtils.ON_BLUETOOTH_INIT.equals(action)) {
            onBluetoothInit();
        } else if (BaseActionUtils.ON_CONNECT_STATUE.equals(action)) {
            // A broadcast without this extra reads as not connected.
            connectStatue(intent.getBooleanExtra(BaseActionUtils.BLE_CONNECT_STAUE, false));
        }
    }

    public void onScanResult(WristBand device) {
    }

    public void onBluetoothInit() {
    }

    public void connectStatue(boolean isConnect) {
    }
}
