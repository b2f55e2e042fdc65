package com.sydetia.project_android.health.common.utils.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydetia.project_android.health.app.sport.SportFinishActy;
import com.sydetia.project_android.health.common.base.BusEventSuccess;
import com.sydetia.project_android.health.common.utils.BluetoothUtil;
import com.zeroner.blemidautumn.bluetooth.SuperBleSDK;
import com.zeroner.blemidautumn.task.BackgroundThreadManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * Syncs the band's heart-rate records: asks the band for them, gathers the records as they arrive (each
 * with its index and the total), posts BusEventSuccess(10015, progress in percent) after each, and when all
 * are in hands them to SportFinishActy.realHeartDatas before posting 100.
 */
public class ProtoBufSync {
    public static final int HEART_DATA = 0x80;
    private static final ProtoBufSync INSTANCE = new ProtoBufSync();
    private ProtoBuf_80_data[] records;

    public static ProtoBufSync getInstance() {
        return INSTANCE;
    }

    public void syncData() {
        records = null;
        BackgroundThreadManager.getInstance().addWriteData(BluetoothUtil.context,
                SuperBleSDK.getSDKSendBluetoothCmdImpl(BluetoothUtil.context).syncHeartData());
    }

    /** A record as JSON: index (from 1; 0 when the band has none), total and the ProtoBuf_80_data fields. */
    public void onHeartData(String json) {
        JSONObject record = JSON.parseObject(json);
        int total = record.getIntValue("total");
        if (records == null || records.length != total) {
            records = new ProtoBuf_80_data[total];
        }
        if (total > 0) {
            records[record.getIntValue("index") - 1] = record.toJavaObject(ProtoBuf_80_data.class);
        }
        int got = 0;
        for (ProtoBuf_80_data r : records) {
            got += r == null ? 0 : 1;
        }
        int progress = total == 0 ? 100 : got * 100 / total;
        if (progress == 100) {
            SportFinishActy.Companion.setRealHeartDatas(Arrays.asList(records));
        }
        EventBus.getDefault().post(new BusEventSuccess(true, 10015, progress));
    }
}
