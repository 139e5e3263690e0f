package com.obvivex.tordara.base.net.searchchannel.bean;

/**
 * JSON body of the channel search request.
 */
public class NSSearchChannelReqInfo {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
