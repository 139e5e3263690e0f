package com.obvivex.tordara.moments.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A follower of a circle, as listed by the follow users call. Serializable: the member and
 * admin transfer pages get the first page in their bundles.
 */
public class NSFollowUser implements Serializable {
    private String uuid;
    private String username;
    /** the name spelled out in pinyin, for matching searches */
    @JSONField(name = "fullname")
    private String fullName;
    @JSONField(name = "photoid")
    private String photoId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
