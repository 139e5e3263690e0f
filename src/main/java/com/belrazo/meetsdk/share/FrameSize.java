package com.belrazo.meetsdk.share;

/**
 * Size in pixels of a shared screen frame.
 */
public class FrameSize {
    public long width;
    public long height;

    public FrameSize(long width, long height) {
        this.width = width;
        this.height = height;
    }
}
