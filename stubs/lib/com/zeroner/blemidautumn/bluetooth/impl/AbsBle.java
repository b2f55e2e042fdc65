/*
 * Stand-in for the band SDK (com.zeroner.blemidautumn), a device SDK that no registry here serves: its radio,
 * simulated together with the bands in reach. A scan finds the bands of NEARBY one after another; connect and
 * disconnect report the new state a moment later. The connected band measures the wearer's heart rate
 * (heartRate) once a minute and keeps the samples, keeps the heart-rate alarm it is sent, and on a sync sends
 * its samples, one JSON record per data callback (type 0x80: index from 1, total, avg_bpm, day, hour, minute,
 * second; index 0 and total 0 when it has none). Every callback reaches SuperBleSDK's listener on the main thread.
 */
package com.zeroner.blemidautumn.bluetooth.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zeroner.blemidautumn.bean.WristBand;
import com.zeroner.blemidautumn.bluetooth.IBle;
import com.zeroner.blemidautumn.bluetooth.IDataReceiveHandler;
import com.zeroner.blemidautumn.bluetooth.SuperBleSDK;
import com.zeroner.blemidautumn.bluetooth.cmd.BleCmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

public abstract class AbsBle implements IBle {
    /** The devices in reach of the radio. */
    public static final List<WristBand> NEARBY = new ArrayList<>(Arrays.asList(
            new WristBand("Sample W1 A1", "C0:00:00:00:00:A1"),
            new WristBand("Sample B1 B2", "C0:00:00:00:00:B2"),
            new WristBand("Headset 7", "C0:00:00:00:00:07")));
    /** The wearer's heart rate, beats a minute, as the band measures it. */
    public int heartRate = 80;
    /** The band's heart-rate samples not synced yet: {bpm, day, hour, minute, second}. */
    public final List<int[]> samples = new ArrayList<>();
    /** The heart-rate alarm the band was sent: {status, upper, lower}; null: none. */
    public int[] heartAlarm;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object scan = new Object();
    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            measure(heartRate);
            handler.postDelayed(this, 60_000);
        }
    };
    private WristBand band;
    private boolean scanning;
    private boolean connected;

    /** The band bound before: the SDK connects to it. */
    public void setWristBand(WristBand band) {
        this.band = band;
        connect(band);
    }

    /** The band takes a heart-rate sample now. */
    public void measure(int bpm) {
        Calendar now = Calendar.getInstance();
        samples.add(new int[]{bpm, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), now.get(Calendar.SECOND)});
    }

    private static void tell(Consumer<IDataReceiveHandler> call) {
        IDataReceiveHandler listener = SuperBleSDK.listener();
        if (listener != null) {
            call.accept(listener);
        }
    }

    @Override
    public void startScan() {
        scanning = true;
        long at = SystemClock.uptimeMillis();
        for (WristBand found : NEARBY) {
            handler.postAtTime(() -> tell(l -> l.onScanResult(found)), scan, at += 300);
        }
        handler.postAtTime(() -> scanning = false, scan, at + 10_000);
    }

    @Override
    public void stopScan() {
        scanning = false;
        handler.removeCallbacksAndMessages(scan);
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void connect(WristBand target) {
        handler.postDelayed(() -> {
            connected = NEARBY.contains(target);
            if (connected) {
                band = target;
                handler.removeCallbacks(sampler);
                handler.postDelayed(sampler, 60_000);
            }
            tell(l -> l.connectStatue(connected));
        }, 500);
    }

    @Override
    public void disconnect(boolean reconnect) {
        handler.postDelayed(() -> {
            connected = false;
            handler.removeCallbacks(sampler);
            if (!reconnect) {
                band = null;
            }
            tell(l -> l.connectStatue(false));
        }, 300);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void writeData(byte[] data) {
        if (!connected) {
            return;
        }
        if (data[0] == BleCmd.HEART_ALARM) {
            heartAlarm = new int[]{data[1], data[2] & 0xff, data[3] & 0xff};
        } else if (data[0] == BleCmd.SYNC_HEART) {
            int total = samples.size();
            for (int i = 0; i < Math.max(total, 1); i++) {
                int[] s = total == 0 ? new int[5] : samples.get(i);
                String record = "{\"index\":" + (total == 0 ? 0 : i + 1) + ",\"total\":" + total + ",\"avg_bpm\":" + s[0]
                        + ",\"day\":" + s[1] + ",\"hour\":" + s[2] + ",\"minute\":" + s[3] + ",\"second\":" + s[4] + "}";
                tell(l -> l.onDataArrived(SuperBleSDK.sdkType(), 0x80, record));
            }
            samples.clear();
        }
    }
}
