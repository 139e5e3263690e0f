package com.obvivex.tordara.moments.network.bean;

/**
 * 搜索圈子和文章: type 0 circles, 1 articles, 2 both; index is the page, from 1.
 */
public class NSSearchCircleAndArticleReqInfo {
    private String keyword;
    private int type;
    private int index;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
