/*
 * Stand-in for the band SDK (com.zeroner.blemidautumn), a device SDK that no registry here serves: the
 * radio side of the SDK, as BleService hands it out (AbsBle simulates it).
 */
package com.zeroner.blemidautumn.bluetooth;

import com.zeroner.blemidautumn.bean.WristBand;

public interface IBle {
    void startScan();

    void stopScan();

    boolean isScanning();

    void connect(WristBand band);

    /** reconnect: keep the band to connect to it again later. */
    void disconnect(boolean reconnect);

    boolean isConnected();

    /** Sends a command (BleCmd) to the connected band. */
    void writeData(byte[] data);
}
