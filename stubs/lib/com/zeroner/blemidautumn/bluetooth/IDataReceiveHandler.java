/*
 * Stand-in for the band SDK (com.zeroner.blemidautumn), a device SDK that no registry here serves: the
 * listener the SDK tells about scans, connections and the data the band sends (see AbsBle for what the
 * simulated band reports).
 */
package com.zeroner.blemidautumn.bluetooth;

import com.zeroner.blemidautumn.bean.WristBand;

public interface IDataReceiveHandler {
    void onDataArrived(int sdkType, int funType, String data);

    void onScanResult(WristBand wristBand);

    void onBluetoothInit();

    void connectStatue(boolean success);

    void onDiscoverService(String serviceUUID);

    void onDiscoverCharacter(String characterUUID);

    void onCommonSend(byte[] bytes);

    void onCmdReceive(byte[] bytes);

    void onCharacteristicChange(String mtuValue);

    void onConnectionStateChanged(int status, int newState);

    void onSdkAutoReconnectTimesOut();
}
