/*
 * Turns broadcasts from the Bluetooth LE service into state changes on the owning OADProcess and
 * wakes the threads that wait on it. Connection and service-discovery events set flags and release
 * waitLock so that connect can return. Data notifications store the payload and UUID that
 * startOadWrite checks after its sleeps, and they also report the final transfer result. Write and
 * read outcomes go to worker tasks on new threads. While the owner is not busy, every event is
 * ignored, so busy must be set before connect registers this receiver.
 */
package com.privilin.sdk.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;

final class GattEventReceiver extends BroadcastReceiver {

    private OADProcess owner;

    GattEventReceiver(OADProcess owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // cleanup clears busy before it unregisters, so events still in flight after teardown
        // leave the owner untouched.
        if (!owner.busy) {
            return;
        }
        String action = intent.getAction();
        if ("ACTION_GATT_CONNECTED".equals(action)) {
            owner.gattConnected = true;
            // NotifyRunnable does nothing for a success flag, so connect keeps waiting until
            // discovery ends or the timeout runs out.
            Thread thread = new Thread(new NotifyRunnable(owner, true));
            thread.start();
            Log.i("PriviLinOADProcess", "ble connected");
        } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
            owner.gattConnected = false;
            // The false flag makes NotifyRunnable release waitLock. This ends connect's 15 second
            // wait early with gattConnected false, which connect turns into 10000.
            Thread thread = new Thread(new NotifyRunnable(owner, false));
            thread.start();
            Log.i("PriviLinOADProcess", "ble disconnected");
        } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            // The service reference is taken from the connection only at this point, because the
            // characteristic helpers and startOadWrite need its GATT services.
            owner.bleService = owner.serviceConnection.getBluetoothLeService();
            owner.servicesDiscovered = true;
            synchronized (owner.waitLock) {
                owner.waitLock.notifyAll();
            }
            Log.i("PriviLinOADProcess", "ble displayserice");
        } else if ("ACTION_GATT_SERVICES_DISCOVERED_FAILED".equals(action)) {
            owner.servicesDiscovered = false;
            synchronized (owner.waitLock) {
                owner.waitLock.notifyAll();
            }
            Log.i("PriviLinOADProcess", "ble displayserice failed");
        } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
            String data = intent.getStringExtra("EXTRA_DATA");
            Log.i("PriviLinOADProcess", "ble display data: " + data);
            try {
                // ISO-8859-1 maps each char to one byte, so the string extra turns back into the
                // raw payload; for example, a one-char string with code 0 becomes {0x00}.
                owner.receivedData = data.getBytes("ISO-8859-1");
                owner.lastReadUuid = intent.getStringExtra("EXTRA_UUID");
                if (owner.notifyChar != null && owner.notifyChar.getUuid().toString().equals(owner.lastReadUuid) && owner.callback != null) {
                    // A single zero byte on the notify characteristic means success. Both size
                    // arguments are the image length reservedShortB << 2, so 0x1000 gives 16384
                    // bytes.
                    if (owner.receivedData.length == 1 && owner.receivedData[0] == 0x00) {
                        owner.callback.onOADSuccess(owner.imageHeader.reservedShortB << 2, owner.imageHeader.reservedShortB << 2);
                    } else {
                        owner.callback.onOADFailed(
                                owner.imageHeader.reservedShortB << 2,
                                owner.blockState.blockOffset,
                                70010,
                                PriviLinConfigException.getMessage(70010));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ("ACTION_DATA_WRITE_SUCCESS".equals(action)) {
            Log.i("PriviLinOADProcess", "ble write data success");
            // Worker threads keep the thread that delivers broadcasts from blocking.
            new Thread(new WriteNotifyTask(owner, true)).start();
        } else if ("ACTION_DATA_WRITE_FAILED".equals(action)) {
            Log.i("PriviLinOADProcess", "ble write data failed");
            new Thread(new WriteNotifyTask(owner, false)).start();
        } else if ("ACTION_DATA_READ_SUCCESS".equals(action)) {
            String data = intent.getStringExtra("EXTRA_DATA");
            new Thread(new ReadNotifyTask(owner, data)).start();
            Log.i("PriviLinOADProcess", "ble read data success");
        } else if ("ACTION_DATA_READ_FAILED".equals(action)) {
            new Thread(new ReadNotifyTask(owner, "failed")).start();
            Log.i("PriviLinOADProcess", "ble read data failed");
        }
    }

}
