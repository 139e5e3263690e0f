package com.privilin.sdk.config;

/**
 * Sends the firmware blocks one after another in the background while the transfer runs; a short
 * pause between blocks keeps the beacon's receive buffer from overflowing.
 */
final class BlockWriteTask implements Runnable {

    private static final long BLOCK_PAUSE_MS = 20;

    private final OADProcess owner;

    BlockWriteTask(OADProcess owner, byte b) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.blockSending) {
            owner.sendNextBlock();
            try {
                Thread.sleep(BLOCK_PAUSE_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
