package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.moments.model.NSLikeUser;

import java.util.List;

/**
 * 文章点赞列表: one page of likers, the total count, and the timestamp to ask the next page with.
 */
public class NSArticleLikeListRspInfo {
    private long timestamp;
    @JSONField(name = "likecount")
    private int likeCount;
    @JSONField(name = "likeusers")
    private List<NSLikeUser> likeUsers;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public List<NSLikeUser> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(List<NSLikeUser> likeUsers) {
        this.likeUsers = likeUsers;
    }
}
