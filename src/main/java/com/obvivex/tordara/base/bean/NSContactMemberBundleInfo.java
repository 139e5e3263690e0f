/*
 * Identifies one contact member by login id and IM account number.
 */
package com.obvivex.tordara.base.bean;

public class NSContactMemberBundleInfo extends NSBaseBundleInfo {
    private String loginId;
    /**
     * Held as a long, unlike loginId, so it defaults to 0 rather than null.
     */
    private long imAccount;
    private String username;

    /**
     * username is not set here and stays null until setUsername is called.
     */
    public NSContactMemberBundleInfo(String loginId, long imAccount) {
        this.loginId = loginId;
        this.imAccount = imAccount;
    }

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
