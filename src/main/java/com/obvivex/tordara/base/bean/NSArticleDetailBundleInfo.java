/*
 * Carries one NSArticleDetail plus a flag telling whether the detail page was opened from
 * favourites; fromFavourite stays false unless set.
 */
package com.obvivex.tordara.base.bean;

import com.obvivex.tordara.base.entity.NSArticleDetail;

public class NSArticleDetailBundleInfo extends NSBaseBundleInfo {
    /**
     * Serializing this bean needs NSArticleDetail to be serializable, because the field is neither
     * static nor transient.
     */
    private NSArticleDetail articleDetail;
    /**
     * 是否是从收藏界面跳转到文章详情页面
     */
    private boolean fromFavourite;
    public NSArticleDetailBundleInfo(NSArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
    }

    public NSArticleDetail getArticleDetail() {
        return articleDetail;
    }

    public void setArticleDetail(NSArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
    }

    public boolean isFromFavourite() {
        return fromFavourite;
    }

    public void setFromFavourite(boolean fromFavourite) {
        this.fromFavourite = fromFavourite;
    }
}
