/*
 * Pairs an NSArticleDetail with a deleted flag in one message object. Both values come from the
 * constructor and either can be replaced later through its setter, so receivers read isDeleted to
 * choose how to handle the article.
 */
package com.obvivex.tordara.base.event;

import com.obvivex.tordara.base.entity.NSArticleDetail;

public class NSArticleDetailEvent {

    private NSArticleDetail articleDetail;

    private boolean deleted;

    public NSArticleDetailEvent(NSArticleDetail articleDetail, boolean deleted) {
        this.articleDetail = articleDetail;
        this.deleted = deleted;
    }

    public NSArticleDetail getArticleDetail() {
        return articleDetail;
    }

    public void setArticleDetail(NSArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
