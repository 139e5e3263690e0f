package com.obvivex.tordara.base.net.checkpassword.bean;

/**
 * JSON body of the check-password request.
 */
public class NSCheckPasswordReqInfo {
    private String passwd;

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
