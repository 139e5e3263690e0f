/*
 * Adapts one template banner entry for the banner view. The image URL is the download manager's
 * base URL with the entry's logo_id appended, and the title is always empty.
 */
package com.obvivex.tordara.worktable.adapter.data;

import com.bannerlayout.Interface.BannerModelCallBack;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.worktable.net.NSGetTemplateRsp;

public class NSBannerModel implements BannerModelCallBack<String > {
    private NSGetTemplateRsp.BannerItem info;

    public NSBannerModel( NSGetTemplateRsp.BannerItem info) {
        this.info = info;
    }

    public NSGetTemplateRsp.BannerItem getBannerItem() {
        return info;
    }

    @Override
    public String getBannerUrl() {
        // Plain string joining: the base URL must already end where logo_id begins, since no
        // separator is inserted between the two.
        return NSDownloadManager.getInstance().getDownloadBaseUrl() + info.logo_id;
    }

    @Override
    public String getBannerTitle() {
        return "";
    }
}
