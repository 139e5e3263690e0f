/*
 * Carries a folder id, a member list and the set of already selected members for a member search;
 * the constructor stores both collections as given, and folderId is set separately.
 */
package com.obvivex.tordara.document.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import java.util.List;
import java.util.Set;

public class NSSearchDocumentUsersBundleInfo extends NSBaseBundleInfo {
    /**
     * 文件夹ID
     */
    public String folderId;
    /**
     * Shared with the caller by reference, so changes made through either side are seen by both.
     */
    public Set<NSGetMemberRspInfo> mMembersSelected;

    private List<NSGetMemberRspInfo> memberInfoList;

    public NSSearchDocumentUsersBundleInfo(List<NSGetMemberRspInfo> memberInfoList, Set<NSGetMemberRspInfo> mMembersSelected) {
        this.memberInfoList = memberInfoList;
        this.mMembersSelected = mMembersSelected;
    }

    public List<NSGetMemberRspInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public void setMemberInfoList(List<NSGetMemberRspInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }
}
