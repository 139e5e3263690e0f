package com.privilin.sdk;

/**
 * Tells when the beacon scan can be used (ranging may start) and when it has ended.
 */
public interface ScanServiceStateCallback {

    void onServiceConnected();

    void onServiceDisconnected();
}
