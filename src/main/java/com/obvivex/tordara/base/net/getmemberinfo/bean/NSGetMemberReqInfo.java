package com.obvivex.tordara.base.net.getmemberinfo.bean;

/**
 * JSON body of the member info request, by login id or IM account.
 */
public class NSGetMemberReqInfo {
    private String loginId;
    private long imAccount;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public long getImAccount() {
        return imAccount;
    }

    public void setImAccount(long imAccount) {
        this.imAccount = imAccount;
    }
}
