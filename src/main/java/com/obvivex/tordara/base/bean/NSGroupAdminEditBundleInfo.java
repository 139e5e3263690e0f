/*
 * Carries a candidate member list, an optional already-selected list and an int type for an
 * editing screen. Only the candidate list is set by the constructor.
 */
package com.obvivex.tordara.base.bean;

import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import java.util.List;

public class NSGroupAdminEditBundleInfo extends NSBaseBundleInfo {
    /**
     * 待选成员列表
     */
    private List<NSGetMemberRspInfo> memberInfoList;
    /**
     * 已选成员列表
     */
    private List<NSGetMemberRspInfo> selectedMemberInfoList;
    /**
     * Stays 0 until setType is called; this class defines no values for it.
     */
    private int type;

    public NSGroupAdminEditBundleInfo(List<NSGetMemberRspInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    public List<NSGetMemberRspInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public void setMemberInfoList(List<NSGetMemberRspInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    public List<NSGetMemberRspInfo> getSelectedMemberInfoList() {
        return selectedMemberInfoList;
    }

    /**
     * Stored by reference, so later changes the caller makes to the list show here too.
     */
    public void setSelectedMemberInfoList(List<NSGetMemberRspInfo> selectedMemberInfoList) {
        this.selectedMemberInfoList = selectedMemberInfoList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
