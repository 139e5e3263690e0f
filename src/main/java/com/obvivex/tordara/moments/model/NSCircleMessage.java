package com.obvivex.tordara.moments.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One entry of the circle message centre.
 * msgType 1 is about an article (subtype 11: a comment on my article, payload is its text;
 * otherwise a reply to my comment, payload is JSON with content, commentuserid, displayname,
 * comment and isprivacy); any other msgType is a circle notice whose payload is plain text.
 */
public class NSCircleMessage {
    @JSONField(name = "msgtype")
    private int msgType;
    private int subtype;
    /** ms since 1970 */
    @JSONField(name = "createtime")
    private long createTime;
    /** 1 when the sender acted anonymously */
    @JSONField(name = "isprivacy")
    private int isPrivacy;
    @JSONField(name = "circlesid")
    private String circleId;
    @JSONField(name = "circlesname")
    private String circleName;
    /** description of the circle */
    private String remark;
    /** file id of the article's first picture or the circle's cover */
    @JSONField(name = "quoteimg")
    private String quoteImg;
    /** the comment to answer when replying from the message list */
    @JSONField(name = "replyid")
    private String replyId;
    private String payload;
    /** one line summary, forwarded to the IM conversation list */
    private String subtitle;
    @JSONField(name = "commentuser")
    private NSCommentUser commentUser;
    private NSArticleInfo article;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsPrivacy() {
        return isPrivacy;
    }

    public void setIsPrivacy(int isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getQuoteImg() {
        return quoteImg;
    }

    public void setQuoteImg(String quoteImg) {
        this.quoteImg = quoteImg;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public NSCommentUser getCommentUser() {
        return commentUser;
    }

    public void setCommentUser(NSCommentUser commentUser) {
        this.commentUser = commentUser;
    }

    public NSArticleInfo getArticle() {
        return article;
    }

    public void setArticle(NSArticleInfo article) {
        this.article = article;
    }
}
