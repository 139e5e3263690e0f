/*
 * Carries one background image identifier, set in the constructor and exposed through a getter and
 * setter with no null check.
 */
package com.obvivex.tordara.moments.event;

/**
 * 传递默认背景图片Id
 */
public class NSBackgroundListEvent {

    private String bgImageId;

    public NSBackgroundListEvent(String bgImageId) {
        this.bgImageId = bgImageId;
    }

    public String getBgImageId() {
        return bgImageId;
    }

    public void setBgImageId(String bgImageId) {
        this.bgImageId = bgImageId;
    }
}
