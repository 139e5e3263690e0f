/*
 * Holds the result of a name search by IM account, parsed by fastjson: members holds NSMemberInfo
 * entries, and failImAccounts is read from the failimaccounts key and holds account strings, not
 * the Long values sent in NSSearchNameReqInfo.
 */
package com.obvivex.tordara.base.net.searchname.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.entity.NSMemberInfo;

import java.io.Serializable;
import java.util.List;

public class NSSearchNameRspInfo implements Serializable {
    @JSONField(name = "failimaccounts")
    private List<String> failImAccounts;
    private List<NSMemberInfo> members;

    public List<String> getFailImAccounts() {
        return failImAccounts;
    }

    public void setFailImAccounts(List<String> failImAccounts) {
        this.failImAccounts = failImAccounts;
    }

    public List<NSMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<NSMemberInfo> members) {
        this.members = members;
    }
}
