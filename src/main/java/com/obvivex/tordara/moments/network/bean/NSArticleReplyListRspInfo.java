package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.entity.NSReplyInfo;

import java.util.List;

/**
 * 文章评论列表: one page of comments, the total count, and the timestamp to ask the next page with.
 */
public class NSArticleReplyListRspInfo {
    private long timestamp;
    @JSONField(name = "replycount")
    private int replyCount;
    private List<NSReplyInfo> replies;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<NSReplyInfo> getReplies() {
        return replies;
    }

    public void setReplies(List<NSReplyInfo> replies) {
        this.replies = replies;
    }
}
