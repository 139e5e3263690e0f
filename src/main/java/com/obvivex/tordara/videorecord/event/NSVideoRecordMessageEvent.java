package com.obvivex.tordara.videorecord.event;

import com.obvivex.tordara.videorecord.model.NSVideoInfo;

/**
 * A video was recorded and accepted; sendToIM tells whether a chat asked for it (else an H5 app
 * or Moments did).
 */
public class NSVideoRecordMessageEvent {

    public boolean sendToIM;
    private NSVideoInfo videoInfo;

    public NSVideoRecordMessageEvent(NSVideoInfo videoInfo, boolean sendToIM) {
        this.videoInfo = videoInfo;
        this.sendToIM = sendToIM;
    }

    public NSVideoInfo getVideoInfo() {
        return videoInfo;
    }
}
