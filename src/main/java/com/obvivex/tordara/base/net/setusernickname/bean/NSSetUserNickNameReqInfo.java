package com.obvivex.tordara.base.net.setusernickname.bean;

/**
 * JSON body of the set-nickname request.
 */
public class NSSetUserNickNameReqInfo {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
