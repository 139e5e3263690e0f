/*
 * Bean that fastjson fills from the article detail reply. It holds a timestamp and the article
 * under the key articledetail.
 */
package com.obvivex.tordara.base.net.articledetail.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.entity.NSArticleDetail;

public class NSArticleDetailRspInfo {

    /**
     * This field has no JSONField annotation, so fastjson matches it by its own name, timestamp.
     * It stays 0 when the key is absent.
     */
    private long timestamp;

    @JSONField(name = "articledetail")
    private NSArticleDetail articleDetail;

    public NSArticleDetail getArticleDetail() {
        return articleDetail;
    }

    public void setArticleDetail(NSArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
