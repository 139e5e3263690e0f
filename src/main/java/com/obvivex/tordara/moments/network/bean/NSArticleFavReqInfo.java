package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 收藏或取消收藏文章: type 1 adds the article to the favourites, 0 removes it.
 */
public class NSArticleFavReqInfo {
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
