package com.obvivex.tordara.base.bean;

import java.io.Serializable;

/**
 * Advert image from the login reply, kept (as JSON in the ad-image preferences) with its download state and the last time it was shown.
 */
public class NSAdImgInfo implements Serializable {

    private String imgId;
    /** shown from (epoch milliseconds) */
    private long startTime;
    /** shown until (epoch milliseconds) */
    private long endTime;
    /** file id of the image */
    private String imgCode;
    /** page opened when the advert is tapped */
    private String imgUrl;
    /** 0 not downloaded yet, 1 downloaded to localPath */
    private int downloadStatus;
    private String localPath;
    /** when the advert was last shown */
    private long lastTimestamp;

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    /**
     * Copies every field of another record (a stored one being carried over to a new login reply).
     */
    public void clone(NSAdImgInfo other) {
        if (other == null) {
            return;
        }
        imgId = other.imgId;
        startTime = other.startTime;
        endTime = other.endTime;
        imgCode = other.imgCode;
        imgUrl = other.imgUrl;
        downloadStatus = other.downloadStatus;
        localPath = other.localPath;
        lastTimestamp = other.lastTimestamp;
    }

}
