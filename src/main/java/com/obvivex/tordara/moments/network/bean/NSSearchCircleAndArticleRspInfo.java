/*
 * Response body for a combined search over circles and articles, filled by fastjson from one JSON
 * object holding two lists plus count fields.
 */
package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.moments.model.NSArticleInfo;

import java.util.List;

/**
 * 搜索朋友圈和文章
 */
public class NSSearchCircleAndArticleRspInfo {

    private int total;


    private List<NSCircleInfo> circles;
    /**
     * The wire key is the singular "article" while the field is plural; the annotation links them,
     * so renaming the field alone keeps the mapping.
     */
    @JSONField(name = "article")
    private List<NSArticleInfo> articles;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NSCircleInfo> getCircles() {
        return circles;
    }

    public void setCircles(List<NSCircleInfo> circles) {
        this.circles = circles;
    }


    public List<NSArticleInfo> getArticles() {
        return articles;
    }

    public void setArticles(List<NSArticleInfo> articles) {
        this.articles = articles;
    }

    /**
     * The key is spelled "circlessize", with a double s, unlike "articlesize" below.
     */
    @JSONField(name = "circlessize")
    private int circleSize;
    @JSONField(name = "articlesize")
    private int articleSize;

    public int getCircleSize() {
        return circleSize;
    }

    public void setCircleSize(int circleSize) {
        this.circleSize = circleSize;
    }

    public int getArticleSize() {
        return articleSize;
    }

    public void setArticleSize(int articleSize) {
        this.articleSize = articleSize;
    }
}
