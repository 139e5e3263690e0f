package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 删除朋友圈文章.
 */
public class NSArticleDelReqInfo {
    @JSONField(name = "articleid")
    private String articleId;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
