package com.obvivex.tordara.base.net.checkidentifycode.bean;

import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeBundleInfo;

/**
 * Opens the enter-SMS-code screen after a code was sent: the phone, the server's request id and
 * the seconds to wait before another code, with the binding type carried over.
 */
public class NSCheckIdentifyCodeBundleInfo extends NSGetIdentifyCodeBundleInfo {
    private String phone;
    private String requestId;
    private int time;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
