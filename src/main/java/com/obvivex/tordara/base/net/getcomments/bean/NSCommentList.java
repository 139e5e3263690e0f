package com.obvivex.tordara.base.net.getcomments.bean;

import java.io.Serializable;

/**
 * One comment on a channel content.
 */
public class NSCommentList implements Serializable {
    private String username;
    private String photoid;
    private String comment;
    private long timestamp;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
