package com.obvivex.tordara.base.net.getidentifycode.bean;

import java.io.Serializable;

/**
 * Reply to the get-SMS-code request: the request id to check the code against and the
 * seconds before a new code may be asked for.
 */
public class NSGetIdentifyCodeRspInfo implements Serializable {
    private String requestid;
    private int time;

    public String getRequestid() {
        return requestid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
