/*
 * Request body for the content-status call; it carries only the content id that
 * NSGetContentStatusReq serializes to JSON.
 */
package com.obvivex.tordara.base.net.getcontentstatus.bean;

import java.io.Serializable;

public class NSGetContentStatusReqInfo implements Serializable {

    /**
     * contentid 订阅 ID
     */
    private String contentid;


    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }
}
