package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 点赞或取消点赞: type 1 likes, 0 unlikes.
 */
public class NSArticleLikeReqInfo {
    @JSONField(name = "articleid")
    private String articleId;
    private int type;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
