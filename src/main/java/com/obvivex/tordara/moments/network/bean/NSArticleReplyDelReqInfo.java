package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 删除评论.
 */
public class NSArticleReplyDelReqInfo {
    @JSONField(name = "articleid")
    private String articleId;
    @JSONField(name = "replyid")
    private String replyId;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }
}
