/*
 * Share-detail payload filled by fastjson from the response: the departments and members a
 * document or folder is shared with.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;

import java.util.ArrayList;

/**
 * 获取DOC共享详情
 *
 */
public class NSGetDocShareDetailRspInfo extends NSBaseBundleInfo {
    public ArrayList<NSDepartmentInfo> departments;
    public ArrayList<NSMemberInfo> members;
}
