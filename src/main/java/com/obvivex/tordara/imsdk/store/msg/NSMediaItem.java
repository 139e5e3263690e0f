package com.obvivex.tordara.imsdk.store.msg;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.io.Serializable;

/**
 * One picture or video in the gallery, picker or viewer; for chat media it also carries the
 * message it belongs to.
 */
public class NSMediaItem implements Serializable {

    public enum TYPE {
        PIC, GIF, VIDEO, ITEM
    }

    public TYPE type = TYPE.PIC;
    /** Media store row id, as text. */
    public String id;
    public String cursorId;
    public String mediaPath;
    public String thumbnailPath;
    public String mimeType;
    public String fileName;
    /** Size in bytes as text, as the media store gives it. */
    public String size;
    public long fileSize;
    public long modifiedDate;
    /** Length of a video in seconds. */
    public long videoDuration;
    public boolean isSelected;
    public boolean isSmallVideo;
    private NSIMCommNormalMessage message;

    public NSMediaItem() {
    }

    public NSMediaItem(TYPE type) {
        this.type = type;
    }

    public NSIMCommNormalMessage getMessage() {
        return message;
    }

    public void setMessage(NSIMCommNormalMessage message) {
        this.message = message;
    }
}
