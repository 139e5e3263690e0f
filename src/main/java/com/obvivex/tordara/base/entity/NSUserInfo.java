package com.obvivex.tordara.base.entity;

import java.io.Serializable;

/**
 * The author shown at the top of a member's article list.
 * Serializable: it travels inside page bundles.
 */
public class NSUserInfo implements Serializable {

    private String userId;
    private String loginId;
    private String username;
    private String photoId;
    /** file id of the page background */
    private String userBgImg;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getUserBgImg() {
        return userBgImg;
    }

    public void setUserBgImg(String userBgImg) {
        this.userBgImg = userBgImg;
    }

}
