/*
 * One page of category results. fastjson fills applicationinfos and keeps hasmore as the raw int
 * from the reply.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.worktable.appmanage.NSApplicationInfo;

import java.util.List;

public class NSGetAppListByCategoryRspInfo extends NSBaseBundleInfo {

    public int hasmore;
    public List<NSApplicationInfo> applicationinfos;
}
