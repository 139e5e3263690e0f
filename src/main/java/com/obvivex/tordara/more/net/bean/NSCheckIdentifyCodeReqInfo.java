package com.obvivex.tordara.more.net.bean;

/**
 * 校验短信验证码请求: the request id of the code sent, the code typed, the phone it went to and
 * what it is for (the get-code type), for the account of ecid and loginid.
 */
public class NSCheckIdentifyCodeReqInfo {
    private String ecid;
    private String loginid;
    private String phonenumber;
    private String requestid;
    private String identifycode;
    private int type;

    public String getEcid() {
        return ecid;
    }

    public void setEcid(String ecid) {
        this.ecid = ecid;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getRequestid() {
        return requestid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public String getIdentifycode() {
        return identifycode;
    }

    public void setIdentifycode(String identifycode) {
        this.identifycode = identifycode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
