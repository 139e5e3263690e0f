package com.obvivex.tordara.base.listener;

import com.obvivex.tordara.base.entity.NSBlueScanInfo;

import java.util.ArrayList;

/**
 * Receives the beacons found by one Bluetooth scan round.
 */
public interface NSBluetoothScanResultListener {
    void getResult(ArrayList<NSBlueScanInfo> list);
}
