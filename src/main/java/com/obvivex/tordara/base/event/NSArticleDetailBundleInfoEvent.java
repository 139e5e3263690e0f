/*
 * Wraps a single NSArticleDetailBundleInfo in a message object. The constructor sets it and the
 * setter may replace it, and neither checks for null.
 */
package com.obvivex.tordara.base.event;

import com.obvivex.tordara.base.bean.NSArticleDetailBundleInfo;

public class NSArticleDetailBundleInfoEvent {

    private NSArticleDetailBundleInfo mDetailBundleInfo;

    public NSArticleDetailBundleInfoEvent(NSArticleDetailBundleInfo detailBundleInfo) {
        this.mDetailBundleInfo = detailBundleInfo;
    }

    public NSArticleDetailBundleInfo getDetailBundleInfo() {
        return mDetailBundleInfo;
    }

    public void setDetailBundleInfo(NSArticleDetailBundleInfo detailBundleInfo) {
        this.mDetailBundleInfo = detailBundleInfo;
    }
}
