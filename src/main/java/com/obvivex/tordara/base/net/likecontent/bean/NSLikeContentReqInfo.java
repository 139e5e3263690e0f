package com.obvivex.tordara.base.net.likecontent.bean;

/**
 * JSON body of the like-channel-content request.
 */
public class NSLikeContentReqInfo {
    private String contentid;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }
}
