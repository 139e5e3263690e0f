package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 置顶或取消置顶: type 1 pins the article in its circle, 0 unpins it.
 */
public class NSArticleTopReqInfo {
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
