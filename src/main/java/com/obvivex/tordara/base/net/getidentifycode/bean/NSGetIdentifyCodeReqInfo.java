package com.obvivex.tordara.base.net.getidentifycode.bean;

/**
 * JSON body of the get-SMS-code request; type says what the code is for.
 */
public class NSGetIdentifyCodeReqInfo {
    private String ecid;
    private String loginid;
    private String phonenumber;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
