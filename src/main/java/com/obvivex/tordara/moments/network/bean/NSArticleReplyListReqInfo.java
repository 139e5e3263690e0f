package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 文章评论列表: timestamp 0 asks for the first page.
 */
public class NSArticleReplyListReqInfo {
    @JSONField(name = "articleid")
    private String articleId;
    private long timestamp;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
