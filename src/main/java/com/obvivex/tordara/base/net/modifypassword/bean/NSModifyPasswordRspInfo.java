package com.obvivex.tordara.base.net.modifypassword.bean;

/**
 * JSON body of the change-password request: old and new password.
 */
public class NSModifyPasswordRspInfo {
    private String passwd;
    private String newpasswd;

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getNewpasswd() {
        return newpasswd;
    }

    public void setNewpasswd(String newpasswd) {
        this.newpasswd = newpasswd;
    }
}
