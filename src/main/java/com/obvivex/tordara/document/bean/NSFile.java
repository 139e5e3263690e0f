/*
 * Shared base of NSDocument and NSFolder, holding share flag, root folder id and list-selection
 * state.
 */
package com.obvivex.tordara.document.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

public class NSFile extends NSBaseBundleInfo{
    /**
     * 是否被共享
     */
    public int isshare;
    /**
     * 所属根文件夹ID
     */
    public String rootfolderid;
    /**
     * 是否选中
     */
    public boolean itemSelect;
}
