/*
 * Lists the IM account numbers to send in a name search; fastjson writes the list under the key
 * imaccounts, as set by the JSONField annotation.
 */
package com.obvivex.tordara.base.net.searchname.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NSSearchNameReqInfo {
    @JSONField(name = "imaccounts")
    private List<Long> imAccounts;

    public NSSearchNameReqInfo(List<Long> imAccounts) {
        this.imAccounts = imAccounts;
    }

    public List<Long> getImAccounts() {
        return imAccounts;
    }

    public void setImAccounts(List<Long> imAccounts) {
        this.imAccounts = imAccounts;
    }
}
