/*
 * Stand-in for the band SDK (com.zeroner.blemidautumn), a device SDK that no registry here serves: builds
 * the commands the band understands (first byte: the command). The simulated band (AbsBle) acts on them.
 */
package com.zeroner.blemidautumn.bluetooth.cmd;

import android.content.Context;

import com.zeroner.blemidautumn.task.BackgroundThreadManager;

import java.nio.ByteBuffer;

public class BleCmd {
    public static final byte BATTERY = 1, TIME = 2, HEART_ALARM = 3, SYNC_HEART = 4;

    public byte[] getBattery() {
        return new byte[]{BATTERY};
    }

    public byte[] setTime() {
        return ByteBuffer.allocate(9).put(TIME).putLong(System.currentTimeMillis()).array();
    }

    /** Sends the band its heart-rate alarm: it alarms outside lower..upper beats a minute. */
    public void setHeartAlarm(Context context, int status, int upper, int lower) {
        BackgroundThreadManager.getInstance().addWriteData(context,
                new byte[]{HEART_ALARM, (byte) status, (byte) upper, (byte) lower});
    }

    /** Asks the band for the heart-rate records it stores (data type 0x80). */
    public byte[] syncHeartData() {
        return new byte[]{SYNC_HEART};
    }
}
