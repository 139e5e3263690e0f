/*
 * Holds one document user's identity fields plus a type that marks it as an existing user, an
 * added entry or a deleted entry; it can copy itself into a member-info object and tell whether it
 * matches the logged-in account.
 */
package com.obvivex.tordara.document.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

public class NSDocUser extends NSBaseBundleInfo{
    public static int DELETE_TYPE = 2;
    public static int ADD_TYPE = 1;
    public static int USER_TYPE = 0;

    public String loginid;
    public String useruuid;
    public String username;
    public String jianpin;
    public String quanpin;
    public String photoid;
    /**
     * Starts at 0, so a new instance counts as USER_TYPE until setType changes it.
     */
    private int type;

    public boolean isUser() {
        return type == USER_TYPE;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NSGetMemberRspInfo toMemberInfo() {
        NSGetMemberRspInfo memberRspInfo = new NSGetMemberRspInfo();
        memberRspInfo.setLoginId(loginid);
        memberRspInfo.setUuid(useruuid);
        memberRspInfo.setUsername(username);
        memberRspInfo.setJianPin(jianpin);
        memberRspInfo.setQuanPin(quanpin);
        memberRspInfo.setPhotoId(photoid);
        return memberRspInfo;
    }

    /**
     * True if either the login id or the user uuid equals the current login's; a null field here
     * simply fails its comparison, since equals is called on the global value.
     */
    public boolean isMyself() {
        return NSGlobalSet.getLoginInfo().getLoginid().equals(loginid)
                || NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid().equals(useruuid);
    }
}
