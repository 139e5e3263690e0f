package com.donkingliang.imageselector.entry;

import java.io.Serializable;

/**
 * One picture or video picked from the gallery. Serializable: the picker returns the list as an
 * intent extra and pages pass it on in their bundles.
 */
public class Image implements Serializable {

    private String path;
    /** when the file was last changed, in ms */
    private long time;
    private String name;
    public long fileSize;
    public boolean isVideo;
    /** video length in ms */
    public long duration;
    /** small copy of a picture, or the first frame of a video */
    public String thumbnailPath;

    public Image() {
    }

    public Image(String path, long time, String name) {
        this.path = path;
        this.time = time;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
