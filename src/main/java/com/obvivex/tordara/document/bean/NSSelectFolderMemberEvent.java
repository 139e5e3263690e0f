/*
 * Event wrapping one list of member infos, held by reference and replaceable through its setter.
 */
package com.obvivex.tordara.document.bean;

import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import java.util.List;

/**
 * 「文档人员」窗口选中的文档人员
 */
public class NSSelectFolderMemberEvent {


    /**
     * Stored exactly as passed, so a null list stays null.
     */
    private List<NSGetMemberRspInfo> memberInfoListLeft;

    public NSSelectFolderMemberEvent(List<NSGetMemberRspInfo> memberInfoListLeft) {
        this.memberInfoListLeft = memberInfoListLeft;
    }

    public List<NSGetMemberRspInfo> getMemberInfoListLeft() {
        return memberInfoListLeft;
    }

    public void setMemberInfoListLeft(List<NSGetMemberRspInfo> memberInfoListLeft) {
        this.memberInfoListLeft = memberInfoListLeft;
    }
}
