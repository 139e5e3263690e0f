/*
 * Event carrying a list of group member info records, set by the constructor or the setter, plus
 * an int type.
 */
package com.obvivex.tordara.base.event.groupadmin;

import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import java.util.List;

/**
 * 群成员信息变化 eventbus
 */
public class NSGroupAdminChangeEvent {

    private List<NSGetMemberRspInfo> memberInfoListLeft;

    /**
     * Stays at the int default of zero until setType is called, because the constructor does not
     * set it.
     */
    private int type;

    public NSGroupAdminChangeEvent(List<NSGetMemberRspInfo> memberInfoListLeft){

        this.memberInfoListLeft = memberInfoListLeft;

    }

    public List<NSGetMemberRspInfo> getMemberInfoListLeft() {
        return memberInfoListLeft;
    }

    public void setMemberInfoListLeft(List<NSGetMemberRspInfo> memberInfoListLeft) {
        this.memberInfoListLeft = memberInfoListLeft;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
