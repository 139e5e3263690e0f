package com.obvivex.tordara.moments.network.bean;

/**
 * 是否有新文章: timestamp is the publish time of the newest article the user has seen.
 */
public class NSLatestArticleReqInfo {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
