/*
 * Wraps one list of NSGetMemberRspInfo records so it can travel as a serializable bundle bean; the
 * list reference is kept, not copied.
 */
package com.obvivex.tordara.base.bean;

import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import java.util.List;

public class NSDeleteMemberBundleInfo extends NSBaseBundleInfo {
    private List<NSGetMemberRspInfo> memberInfoList;

    /**
     * Serializing needs the list implementation and its elements to be serializable.
     */
    public NSDeleteMemberBundleInfo(List<NSGetMemberRspInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    public List<NSGetMemberRspInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public void setMemberInfoList(List<NSGetMemberRspInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }
}
