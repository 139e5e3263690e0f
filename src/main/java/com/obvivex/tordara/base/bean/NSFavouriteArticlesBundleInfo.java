/*
 * Pairs a timestamp with a list of article details so both travel together; the constructor keeps
 * the given list reference.
 */
package com.obvivex.tordara.base.bean;

import com.obvivex.tordara.base.entity.NSArticleDetail;

import java.util.List;

public class NSFavouriteArticlesBundleInfo extends NSBaseBundleInfo {
    /**
     * Stored as a raw long; this class neither reads nor checks its value.
     */
    private long timestamp;
    private List<NSArticleDetail> articleDetailList;

    public NSFavouriteArticlesBundleInfo(long timestamp, List<NSArticleDetail> articleDetailList) {
        this.timestamp = timestamp;
        this.articleDetailList = articleDetailList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns null if null was passed in.
     */
    public List<NSArticleDetail> getArticleDetailList() {
        return articleDetailList;
    }

    public void setArticleDetailList(List<NSArticleDetail> articleDetailList) {
        this.articleDetailList = articleDetailList;
    }
}
