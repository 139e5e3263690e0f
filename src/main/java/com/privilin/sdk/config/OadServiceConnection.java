package com.privilin.sdk.config;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the firmware update to BluetoothLeService and connects the service to the beacon's
 * address once bound.
 */
final class OadServiceConnection implements ServiceConnection {

    private BluetoothLeService service;
    private final String address;

    OadServiceConnection(BluetoothLeService service, String address) {
        this.service = service;
        this.address = address;
    }

    BluetoothLeService getBluetoothLeService() {
        return service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((BluetoothLeService.LocalBinder) binder).getService();
        if (service.initialize()) {
            service.connect(address);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
