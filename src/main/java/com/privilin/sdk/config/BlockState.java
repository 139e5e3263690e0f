package com.privilin.sdk.config;

/**
 * Where a firmware transfer stands: the next block's index and byte offset, and the block count.
 */
final class BlockState {

    final OADProcess owner;
    int blockIndex;
    short blockCount;
    int blockOffset;

    BlockState(OADProcess owner, byte b) {
        this.owner = owner;
    }
}
