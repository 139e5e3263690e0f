/*
 * Carries three counts from a user-info response: articles, circles and favourites. The @JSONField
 * names map the lowercase JSON keys onto the camel-case fields, for example circlessize onto
 * circleSize. Fastjson fills them when NSUserInfoRsp parses, and a missing key leaves its count at
 * 0.
 */
package com.obvivex.tordara.base.net.userinfo.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NSUserInfoRspInfo {

    //文章数量
    @JSONField(name = "articlesize")
    private int articleSize;

    //圈子数量
    @JSONField(name = "circlessize")
    private int circleSize;

    //收藏数量
    @JSONField(name = "favsize")
    private int favSize;

    public int getArticleSize() {
        return articleSize;
    }

    public void setArticleSize(int articleSize) {
        this.articleSize = articleSize;
    }

    public int getCircleSize() {
        return circleSize;
    }

    public void setCircleSize(int circleSize) {
        this.circleSize = circleSize;
    }

    public int getFavSize() {
        return favSize;
    }

    public void setFavSize(int favSize) {
        this.favSize = favSize;
    }
}
