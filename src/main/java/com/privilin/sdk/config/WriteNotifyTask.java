package com.privilin.sdk.config;

/**
 * A characteristic write ended: its outcome is recorded and the waiting writer woken.
 */
final class WriteNotifyTask implements Runnable {

    private final OADProcess owner;
    private final boolean success;

    WriteNotifyTask(OADProcess owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        owner.writeAcked = success;
        synchronized (owner.notifyLock) {
            owner.notifyLock.notifyAll();
        }
    }
}
