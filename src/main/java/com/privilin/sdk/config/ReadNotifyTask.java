package com.privilin.sdk.config;

import java.io.UnsupportedEncodingException;

/**
 * A characteristic read ended: the data (or "failed") is handed to the waiting update. A read
 * that answers the device-info request (op 0x73) moves the op to 0xD7, which the update waits for.
 */
final class ReadNotifyTask implements Runnable {

    private final OADProcess owner;
    private final String data;

    ReadNotifyTask(OADProcess owner, String data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        if (data != null && !"failed".equals(data)) {
            try {
                owner.receivedData = data.getBytes("ISO-8859-1");
                if (owner.lastOpCode == 0x73) {
                    owner.lastOpCode = 0xD7;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        synchronized (owner.waitLock) {
            owner.waitLock.notifyAll();
        }
    }
}
