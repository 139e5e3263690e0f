package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 评论文章或回复评论: replyId names the comment answered (empty for a comment on the article); isPrivacyReply 1 answers under the nickname.
 */
public class NSArticleReplyReqInfo {
    @JSONField(name = "articleid")
    private String articleId;
    private String content;
    @JSONField(name = "replyid")
    private String replyId;
    @JSONField(name = "isprivacyreply")
    private int isPrivacyReply;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getIsPrivacyReply() {
        return isPrivacyReply;
    }

    public void setIsPrivacyReply(int isPrivacyReply) {
        this.isPrivacyReply = isPrivacyReply;
    }
}
