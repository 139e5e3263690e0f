/*
 * Request body for a member lookup, listing the login ids and IM account numbers to resolve.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NSGetMembersReqInfo {
    /**
     * fastjson writes these fields under the lowercase names loginids and imaccounts, not the Java
     * field names.
     */
    @JSONField(name = "loginids")
    private List<String> loginIds;
    @JSONField(name = "imaccounts")
    private List<Long> imAccounts;

    public List<String> getLoginIds() {
        return loginIds;
    }

    public void setLoginIds(List<String> loginIds) {
        this.loginIds = loginIds;
    }

    public List<Long> getImAccounts() {
        return imAccounts;
    }

    public void setImAccounts(List<Long> imAccounts) {
        this.imAccounts = imAccounts;
    }
}
