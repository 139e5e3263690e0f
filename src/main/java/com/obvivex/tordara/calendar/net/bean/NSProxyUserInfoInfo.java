/*
 * User entry from the common-apps response, with two converters that copy its four fields into the
 * member types used elsewhere.
 */
package com.obvivex.tordara.calendar.net.bean;

import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

public class NSProxyUserInfoInfo {

    public String username;
    public String photoid;
    public String loginid;
    public String useruuid;

    /**
     * Builds a new NSMemberInfo each call, mapping useruuid to uuid, loginid to loginId and
     * photoid to photoId.
     */
    public NSMemberInfo toMemberInfo(){
        NSMemberInfo memberInfo = new NSMemberInfo();
        memberInfo.setUsername(username);
        memberInfo.setUuid(useruuid);
        memberInfo.setLoginId(loginid);
        memberInfo.setPhotoId(photoid);
        return memberInfo;
    }

    /**
     * Same field mapping as toMemberInfo, but into a new NSGetMemberRspInfo.
     */
    public NSGetMemberRspInfo toGetMemberInfo(){
        NSGetMemberRspInfo memberInfo = new NSGetMemberRspInfo();
        memberInfo.setUsername(username);
        memberInfo.setUuid(useruuid);
        memberInfo.setLoginId(loginid);
        memberInfo.setPhotoId(photoid);
        return memberInfo;
    }
}
