package com.obvivex.tordara.moments.common;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

/**
 * 匿名成员主页参数: an anonymous author is known only by the nickname shown.
 */
public class NSAnonymousMemberBundleInfo extends NSBaseBundleInfo {
    private String nickname;

    public NSAnonymousMemberBundleInfo(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
