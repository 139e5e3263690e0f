package com.belrazo.binder.cache;

import android.graphics.Rect;
import android.util.Log;

import com.belrazo.binder.cache.Geometry.BlockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Blocks are kept by blkIndex, so list position equals block index; gaps are filled with
 * placeholder blocks.
 */
public class BlockRegistry {


    private List<Object> blocks = new ArrayList<Object>();

    /**
     * Clears registry
     */
    public void clear() {

        blocks.clear();
    }

    /**
     * Returns Block Data for specified block
     *
     * @param index 0-based index of the block
     * @return block data; placeholder blocks are created if it doesn't exist yet
     */
    public BlockInfo getBlock(int index) {

        if (index < blocks.size())
            return (BlockInfo) blocks.get(index);

        // Here we add dummy blocks until we reach requested
        // sub-image index

        for (int i = blocks.size(); i < index + 1; i++) {
            BlockInfo dummy = new BlockInfo();
            dummy.blkIndex = i;

            blocks.add(dummy);
        }

        return (BlockInfo) blocks.get(index);
    }

    /**
     * Gets blocks count, including placeholder blocks
     */
    public int size() {

        return blocks.size();
    }

    /**
     * Updates single block from BlockInfo data set
     *
     * @param blkInfo block with new data
     */
    public void updateBlock(BlockInfo blkInfo) {

        // getBlock is called first so the list is long enough for the set call below.
        int currentPduId = getBlock(blkInfo.blkIndex).blockPduId;

        // only update if the new block has a higher PDU id
        if (currentPduId < blkInfo.blockPduId) {
            // This assumes blkInfo.blkIndex gives the list slot; a placeholder has pduId 0, so any
            // higher pduId replaces it.
            blocks.set(blkInfo.blkIndex, blkInfo);

            BlockInfo b = getBlock(blkInfo.blkIndex);

            // maintaince cache index
            if (b.cacheIndex == 0 && b.blockPduId == 0) {
                b.cacheIndex = blkInfo.cacheIndex;
            }
        }
        if (blkInfo.cacheIndex == 0 && blkInfo.blockFlags == 0)
            Log.d("", "AttendeePushBlock ");
    }

    /*
     * Clears all data in the registry
     */
    public void reset() {
        blocks.clear();
    }


    /**
     * Only the first block with this pos is checked; a flag mismatch there returns false without
     * looking further.
     */
    public boolean isBlockMatch(int pos, int flags) {
        for (int i = 0; i < blocks.size(); i++) {
            BlockInfo block = (BlockInfo) blocks.get(i);
            if (block == null)
                continue;
            if (block.pos == pos) {
                if (block.blockFlags == flags)
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    /**
     * The first block with the same pos is updated in place; otherwise a block is appended at the
     * next index. blkIndex is stored in blockCount, not in the block's own index.
     */
    public BlockInfo putBlock(int blkIndex, int blockPduId, int pos, Rect rcBlock,
                              int cacheIndex, int blockFlags) {
        for (int i = 0; i < blocks.size(); i++) {
            BlockInfo block = (BlockInfo) blocks.get(i);
            if (block == null)
                continue;
            if (block.pos == pos) {
                block.blockPduId = blockPduId;
                block.cacheIndex = cacheIndex;
                block.blockFlags = blockFlags;
                block.blockCount = blkIndex;
                block.rcBlock = new Rect(rcBlock);
                return block;
            }
        }

        // Asking for index size() always appends exactly one placeholder, so the result is never
        // null.
        BlockInfo blockInfo = getBlock(blocks.size());
        if (blockInfo != null) {
            blockInfo.pos = pos;
            blockInfo.blockPduId = blockPduId;
            blockInfo.cacheIndex = cacheIndex;
            blockInfo.blockFlags = blockFlags;
            blockInfo.blockCount = blkIndex;
            blockInfo.rcBlock = new Rect(rcBlock);
            return blockInfo;
        } else {
            return null;
        }
    }

}
