package com.obvivex.tordara.base.net.articlelist.bean;

/**
 * JSON body of the article list request, by circle or by author; timestamp is the paging
 * cursor (0 for the newest) and heat selects the hot list.
 */
public class NSArticleListReqInfo {
    private String circleId;
    private String userId;
    private long timestamp;
    private int heat;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }
}
