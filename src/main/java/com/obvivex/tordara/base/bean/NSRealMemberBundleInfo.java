/*
 * Carries a member's user info together with an article list and a timestamp. The constructor sets
 * all three and keeps the given references.
 */
package com.obvivex.tordara.base.bean;

import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSUserInfo;

import java.util.List;

public class NSRealMemberBundleInfo extends NSBaseBundleInfo {
    private long timestamp;
    private List<NSArticleDetail> articleDetailList;
    /**
     * Serializing the bean needs NSUserInfo and each NSArticleDetail in the list to be
     * serializable.
     */
    private NSUserInfo userInfo;

    public NSRealMemberBundleInfo(long timestamp, List<NSArticleDetail> articleDetailList, NSUserInfo userInfo) {
        this.timestamp = timestamp;
        this.articleDetailList = articleDetailList;
        this.userInfo = userInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<NSArticleDetail> getArticleDetailList() {
        return articleDetailList;
    }

    public void setArticleDetailList(List<NSArticleDetail> articleDetailList) {
        this.articleDetailList = articleDetailList;
    }

    /**
     * Returns null only if null was passed to the constructor or setter.
     */
    public NSUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(NSUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
