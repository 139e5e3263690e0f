package com.obvivex.tordara.imsdk.store.content;

/**
 * A width and height in pixels, used for thumbnails and video frames.
 */
public class NSSize {
    private int width;
    private int height;

    public NSSize() {
    }

    public NSSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
