package com.belrazo.binder.cache;

import android.graphics.Rect;
import android.util.Log;

import java.util.Arrays;

public class MonitorData {
    final int backgroundColor = 0xff585f61;
    public Geometry.MonitorInfo screenInfo;
    private int[] pixels;

    /**
     * The buffer holds one int per pixel and starts filled with the background colour. If
     * allocation fails, pixels stays null and the fill below throws.
     */
    public MonitorData(Geometry.MonitorInfo monitor) {
        screenInfo = monitor;
        int size = monitor.rcMonitor.width() * monitor.rcMonitor.height();
        pixels = null;
        try {
            pixels = new int[size];
        } catch (Exception ex) {
            System.gc();
        }

        Arrays.fill(pixels, backgroundColor);
    }

    /**
     * Stores a copy of the monitor info. The buffer is only reallocated when it must grow, so its
     * length can exceed width times height.
     */
    public void setScreenInfo(Geometry.MonitorInfo monitor) {
        screenInfo = new Geometry.MonitorInfo(monitor);

        int size = monitor.rcMonitor.width() * monitor.rcMonitor.height();
        if (size > pixels.length) {
            pixels = null;
            try {
                pixels = new int[size];
            } catch (Exception ex) {
                System.gc();
            }
        }

        Arrays.fill(pixels, backgroundColor);
    }

    public int[] getPixels() {
        return pixels;
    }

    public boolean offsetToScreen(Rect rect) {
        rect.offset(screenInfo.rcMonitor.left, screenInfo.rcMonitor.top);
        return true;
    }

    public boolean offsetToLocal(Rect rect) {
        rect.offset(-screenInfo.rcMonitor.left, -screenInfo.rcMonitor.top);
        return true;
    }

    /**
     * Replaces the buffer contents with the tile bitmap's pixels, growing the buffer when needed.
     * It returns false for a missing or recycled bitmap.
     */
    public boolean updatePixels(Geometry.Tile screenData) {
        if (screenData == null) {
            Log.w("CMonitorData", "UpdateScreenData screenData is NULL");
            return false;
        }

        if (screenData.bitmap == null) {
            Log.w("CMonitorData", "UpdateScreenData screenData.bmpScreen is NULL");
            return false;
        }

        int width = screenData.bitmap.getWidth();
        int height = screenData.bitmap.getHeight();

        if ((pixels == null) || pixels.length < width * height) {
            pixels = new int[width * height];
        }

        if (!screenData.bitmap.isRecycled()) {
            // The stride equals the bitmap width, so pixels are packed row after row starting at
            // index 0.
            screenData.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return true;
        } else {
            Log.w("CMonitorData", "UpdateScreenData screenData.bmpScreen is recycled");
            return false;
        }

    }

    /**
     * Copies src into this monitor's buffer at rcSrc, positioned in monitor-local coordinates. It
     * returns true when a non-empty area was copied.
     */
    public boolean copyRegion(int[] src, Rect rcSrc) {
        if (src == null)
            return false;

        Rect rect = screenInfo.rcMonitor;

        int copied = copyRect(src, rcSrc, pixels, rect, 32);

        return (copied > 0);
    }

    /**
     * src must be packed rows of rcSrc's width. For example, with rcSrc (10,20)-(30,25) and a
     * destination width of 100, the first row lands at index 20*100+10=2010 and the result is
     * 20*5=100. Only 32 bpp is accepted, and any null argument returns 0.
     */
    public int copyRect(int[] src, Rect rcSrc, int[] dst, Rect rcDst,
                  int bpp) {
        if (src == null)
            return 0;

        if (rcSrc == null)
            return 0;

        if (dst == null)
            return 0;

        if (rcDst == null)
            return 0;

        if (bpp != 32)
            return 0;

        int dstWidth = rcDst.width();
        int dstHeight = rcDst.height();
        int srcWidth = rcSrc.width();
        int srcHeight = rcSrc.height();

        // Only the bottom and left edges are checked, so a rect wider than the space left in a row
        // spills into the next destination row.
        if (rcSrc.bottom > dstHeight || rcSrc.left >= dstWidth) {
            return 0;
        }

        int srcStart = 0;
        int dstStart = rcSrc.top * dstWidth + rcSrc.left;
        for (int row = rcSrc.top; row < rcSrc.bottom; row++) {
            System.arraycopy(src,
                    srcStart,
                    dst,
                    dstStart,
                    srcWidth);
            srcStart += srcWidth;
            dstStart += dstWidth;
        }

        return srcWidth * srcHeight;
    }
}
