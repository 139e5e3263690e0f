/*
 * Serializable holder for the defaultpage value, which NSSetDefaultPageReq turns into a JSON
 * string and sends as its request body.
 */
package com.obvivex.tordara.base.net.setdefaultpage.bean;

import java.io.Serializable;

public class NSSetDefaultPageReqInfo implements Serializable {
    private String defaultpage;

    public String getDefaultpage() {
        return defaultpage;
    }

    public void setDefaultpage(String defaultpage) {
        this.defaultpage = defaultpage;
    }
}
