/*
 * Serializable holder for the member list returned by a user search; getMembers returns null until
 * setMembers is called.
 */
package com.obvivex.tordara.contact.model;

import com.obvivex.tordara.base.entity.NSMemberInfo;

import java.io.Serializable;
import java.util.List;

public class NSSearchUserRspInfo implements Serializable{

    private List<NSMemberInfo> members;

    public List<NSMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<NSMemberInfo> members) {
        this.members = members;
    }
}
