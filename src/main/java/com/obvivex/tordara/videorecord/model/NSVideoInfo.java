package com.obvivex.tordara.videorecord.model;

import java.io.Serializable;

/**
 * A recorded (or picked) video: the file to send, its cover picture and its length in ms.
 */
public class NSVideoInfo implements Serializable {

    private String originPath;
    private String videoPath;
    private String picPath;
    private long duration;

    public static NSVideoInfo getVideo(String originPath, String videoPath, String picPath, long duration) {
        NSVideoInfo info = new NSVideoInfo();
        info.originPath = originPath;
        info.videoPath = videoPath;
        info.picPath = picPath;
        info.duration = duration;
        return info;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
