/*
 * Holds one app category's id and display name as bundle data; the one-argument constructor sets
 * only the id.
 */
package com.obvivex.tordara.worktable.appmanage;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

/**
 * 应用类别信息
 */

public class NSAppCategory extends NSBaseBundleInfo {

    public String categoryid;
    public String categoryname;

    public NSAppCategory() {

    }

    public NSAppCategory(String categoryid) {
        this.categoryid = categoryid;
    }

}
