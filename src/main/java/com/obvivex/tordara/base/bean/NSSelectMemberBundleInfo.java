/*
 * Wraps one list of NSGetMemberRspInfo records as a serializable bundle bean; the reference is
 * kept, not copied.
 */
package com.obvivex.tordara.base.bean;

import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import java.util.List;

public class NSSelectMemberBundleInfo extends NSBaseBundleInfo {
    private List<NSGetMemberRspInfo> memberInfoList;

    public NSSelectMemberBundleInfo(List<NSGetMemberRspInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    /**
     * Returns the same list object, so edits made through it change this bean's contents.
     */
    public List<NSGetMemberRspInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public void setMemberInfoList(List<NSGetMemberRspInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }
}
