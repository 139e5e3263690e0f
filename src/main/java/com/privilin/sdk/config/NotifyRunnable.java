/*
 * Handles a connection outcome off the broadcast thread: on failure it wakes every thread waiting
 * on the owner's waitLock, so a pending connect returns at once, and on success it does nothing.
 */
package com.privilin.sdk.config;

import android.os.Handler;
import android.os.Message;

final class NotifyRunnable implements Runnable {

    private OADProcess owner;
    private final boolean success;

    NotifyRunnable(OADProcess owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        if (!success) {
            synchronized (owner.waitLock) {
                owner.waitLock.notifyAll();
            }
            Message msg = new Message();
            msg.what = 7;
            Handler handler = null;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }
}
