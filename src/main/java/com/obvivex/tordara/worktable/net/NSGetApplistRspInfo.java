/*
 * App list reply. fastjson fills applicationInfos and keeps hasmore as the raw int from the reply.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.worktable.appmanage.NSApplicationInfo;

import java.util.List;

public class NSGetApplistRspInfo extends NSBaseBundleInfo {

    public List<NSApplicationInfo> applicationInfos;
    public int hasmore;
}
