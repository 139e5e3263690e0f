package com.privilin.sdk.config;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Holds the GATT connection to one beacon for a firmware update and reports every GATT event as a
 * broadcast (ACTION_GATT_*, ACTION_DATA_*), with the value as an ISO-8859-1 string in EXTRA_DATA
 * and the characteristic's UUID in EXTRA_UUID.
 */
public class BluetoothLeService extends Service {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;

    class LocalBinder extends Binder {
        BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast("ACTION_GATT_CONNECTED");
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast("ACTION_GATT_DISCONNECTED");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            broadcast(status == BluetoothGatt.GATT_SUCCESS ? "ACTION_GATT_SERVICES_DISCOVERED"
                    : "ACTION_GATT_SERVICES_DISCOVERED_FAILED");
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("ACTION_DATA_READ_SUCCESS", c);
            } else {
                broadcast("ACTION_DATA_READ_FAILED");
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            broadcast(status == BluetoothGatt.GATT_SUCCESS ? "ACTION_DATA_WRITE_SUCCESS" : "ACTION_DATA_WRITE_FAILED");
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            broadcast("ACTION_DATA_AVAILABLE", c);
        }
    };

    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GATT_CONNECTED");
        filter.addAction("ACTION_GATT_DISCONNECTED");
        filter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("ACTION_GATT_SERVICES_DISCOVERED_FAILED");
        filter.addAction("ACTION_DATA_AVAILABLE");
        filter.addAction("ACTION_DATA_WRITE_SUCCESS");
        filter.addAction("ACTION_DATA_WRITE_FAILED");
        filter.addAction("ACTION_DATA_READ_SUCCESS");
        filter.addAction("ACTION_DATA_READ_FAILED");
        return filter;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    boolean initialize() {
        if (adapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager == null ? BluetoothAdapter.getDefaultAdapter() : manager.getAdapter();
        }
        return adapter != null;
    }

    boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        gatt = device.connectGatt(this, false, gattCallback);
        return gatt != null;
    }

    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return gatt != null && gatt.readCharacteristic(characteristic);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return gatt != null && gatt.writeCharacteristic(characteristic);
    }

    /**
     * Turns notifications of a characteristic on or off, on the phone and on the beacon.
     *
     * @return 0, or 40002 without a characteristic, or 20008 when the beacon refused
     */
    public int setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (characteristic == null) {
            return 40002;
        }
        if (gatt == null || !gatt.setCharacteristicNotification(characteristic, enabled)) {
            return 20008;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        return 0;
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    private void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    private void broadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    private void broadcast(String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        byte[] value = characteristic.getValue();
        try {
            intent.putExtra("EXTRA_DATA", value == null ? "" : new String(value, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            intent.putExtra("EXTRA_DATA", "");
        }
        intent.putExtra("EXTRA_UUID", characteristic.getUuid().toString());
        sendBroadcast(intent);
    }
}
