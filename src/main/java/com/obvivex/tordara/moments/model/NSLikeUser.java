package com.obvivex.tordara.moments.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user who liked an article, from the like list call.
 */
public class NSLikeUser {
    @JSONField(name = "userid")
    private String userId;
    private String name;
    @JSONField(name = "photoid")
    private String photoId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
