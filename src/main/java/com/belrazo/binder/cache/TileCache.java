package com.belrazo.binder.cache;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Cache of at most 800 entries, keyed by the decimal string of the entry index. When full, the
 * entry with the smallest timestamp is evicted.
 */
public class TileCache {
    private HashMap<String, Geometry.CacheEntry> entries = new HashMap<>();
    private int count = 0;

    /**
     * An existing key is replaced in place and the count is not increased. A new key past 800
     * entries evicts the oldest entry first.
     */
    public void put(Geometry.CacheEntry data) {
        String key = String.valueOf(data.index);

        Geometry.CacheEntry en = entries.get(key);
        if (en != null) {
            entries.remove(key);
            entries.put(key, data);
            return;
        }

        // count only ever increases, so it tracks insertions, not the current map size.
        if (count < 800) {
            count++;
            entries.put(key, data);
            return;
        }

        // Evict the least recently touched entry
        Geometry.CacheEntry last = null;
        Iterator<?> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) it.next();
            Geometry.CacheEntry en2 = (Geometry.CacheEntry) pairs.getValue();

            if (last == null) {
                last = en2;
            } else if (en2.timestamp < last.timestamp) {
                last = en2;
            }
        }

        if (last != null) {
            String key2 = String.valueOf(last.index);
            entries.remove(key2);
        }

        entries.put(key, data);
    }

    /**
     * The hash argument is not used; lookup is by index only. A hit refreshes the entry's
     * timestamp.
     */
    public Geometry.CacheEntry get(int index, int hash) {
        String key = String.valueOf(index);

        Geometry.CacheEntry en = entries.get(key);
        if (en == null)
            return null;

        en.touch();
        return en;

    }

    public void refresh(int index) {
        String key = String.valueOf(index);

        Geometry.CacheEntry en = entries.get(key);
        if (en == null)
            return;

        en.touch();
    }

    /**
     * Copies the srcRect area of the monitor buffer into data as packed ints and into pixels, then
     * returns the MD5 of those bytes. data needs at least width*height*4 bytes. For a 64x64 rect
     * that is 16384 bytes. It returns null when the rect lies outside the monitor.
     */
    public byte[] computeDigest(MonitorData monitorData,
                                     Rect srcRect,
                                     byte[] data,
                                     int[] pixels
    ) {
        int mwWidth = monitorData.screenInfo.rcMonitor.width();
        int mwHeight = monitorData.screenInfo.rcMonitor.height();

        if ((srcRect.left >= mwWidth)
                || (srcRect.bottom > mwHeight)) {
            return null;
        }

        int monitorWidth = monitorData.screenInfo.rcMonitor.width();
        int srcWidth = srcRect.width();

        int[] monitorPixels = monitorData.getPixels();
        ByteBuffer buffer = ByteBuffer.wrap(data);

        for (int y = srcRect.top; y < srcRect.bottom; y++) {
            int monitorIndex = y * monitorWidth + srcRect.left;
            // tileIndex is a byte offset. Shifting it right by 2 gives the matching int offset
            // into pixels.
            int tileIndex = (y - srcRect.top) * srcWidth * 4;

            ByteBuffer bb = ByteBuffer.wrap(data, tileIndex, srcWidth * 4);
            // ByteBuffer defaults to big-endian, so each ARGB int is stored with its alpha byte
            // first.
            bb.asIntBuffer().put(monitorPixels, monitorIndex, srcWidth);
            System.arraycopy(monitorPixels, monitorIndex, pixels, tileIndex >> 2, srcWidth);
        }

        try {
            ByteBuffer bb0 = ByteBuffer.wrap(data, 0, srcRect.height() * srcWidth * 4);

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bb0);

            return md.digest();

        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the entry whose payload equals digest and touches it. On a miss it takes a slot and
     * stamps the digest on it: a new index while fewer than 800 entries exist, otherwise the
     * oldest entry, which is reset.
     */
    public Geometry.CacheEntry findByDigest(byte[] digest) {
        Geometry.CacheEntry lastCacheEntry = null;
        Iterator<?> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) it.next();

            Geometry.CacheEntry cacheEntry = (Geometry.CacheEntry) pairs.getValue();

            if ((cacheEntry != null)
                    && (cacheEntry.payload != null)
                    && Arrays.equals(cacheEntry.payload, digest)
            ) {
                cacheEntry.touch();
                return cacheEntry;
            }

            if (lastCacheEntry == null) {
                lastCacheEntry = cacheEntry;
                continue;
            }

            if ((cacheEntry != null)
                    && (cacheEntry.timestamp < lastCacheEntry.timestamp)
            ) {
                lastCacheEntry = cacheEntry;
            }
        }

        if (entries.size() < 800) {

            // Indexes start at 1. This can collide with an existing key if earlier indexes were
            // not contiguous, in which case that entry is reused.
            int cacheRefIndex = entries.size() + 1;
            lastCacheEntry = getOrCreate(cacheRefIndex);

        }

        if (lastCacheEntry != null) {
            lastCacheEntry.reset();
            lastCacheEntry.touch();
            lastCacheEntry.payload = digest;
        }

        return lastCacheEntry;
    }


    /**
     * Returns the entry for the index, or creates one and inserts it through put, which may evict
     * another entry.
     */
    Geometry.CacheEntry getOrCreate(int cacheIndex) {
        String key = String.valueOf(cacheIndex);
        Geometry.CacheEntry result = entries.get(key);
        if (result != null) {
            return result;
        }

        result = new Geometry.CacheEntry();
        result.index = cacheIndex;

        put(result);
        return result;
    }
}
