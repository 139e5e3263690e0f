package com.obvivex.tordara.moments.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The user a circle message comes from. An empty uuid marks a message from the administrator.
 */
public class NSCommentUser {
    private String uuid;
    private String username;
    /** the name shown when the user acted anonymously */
    private String nickname;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
