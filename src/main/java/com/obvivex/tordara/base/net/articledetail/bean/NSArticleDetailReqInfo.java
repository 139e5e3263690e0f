/*
 * Request bean for the article detail call. Its fastjson annotations give the JSON keys articleid
 * and replysize.
 */
package com.obvivex.tordara.base.net.articledetail.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NSArticleDetailReqInfo {

    @JSONField(name = "articleid")
    private String articleId;

    @JSONField(name = "replysize")
    private int replySize = 20;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getReplySize() {
        return replySize;
    }

    public void setReplySize(int replySize) {
        this.replySize = replySize;
    }
}
