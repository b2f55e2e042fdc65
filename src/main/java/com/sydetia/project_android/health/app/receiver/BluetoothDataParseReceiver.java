package com.sydetia.project_android.health.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydetia.project_android.health.common.utils.BaseActionUtils;
import com.sydetia.project_android.health.common.utils.parse.ProtoBufSync;

/**
 * Hears the data the band sends (local broadcasts from MyHelper) and hands its heart-rate records to
 * ProtoBufSync.
 */
public class BluetoothDataParseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseActionUtils.ON_DATA_ARRIVED.equals(intent.getAction())
                && intent.getIntExtra(BaseActionUtils.BLE_DATA_TYPE, 0) == ProtoBufSync.HEART_DATA) {
            ProtoBufSync.getInstance().onHeartData(intent.getStringExtra(BaseActionUtils.BLE_ARRIVED_DATA));
        }
    }
}
