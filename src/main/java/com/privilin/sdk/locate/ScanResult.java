package com.privilin.sdk.locate;

import android.bluetooth.BluetoothDevice;

/**
 * One advertisement seen by the scan: the device, its signal strength and the raw scan record.
 */
public class ScanResult {

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
