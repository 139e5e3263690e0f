package com.obvivex.tordara.base.net.commentcontent.bean;

/**
 * JSON body of the comment-on-channel-content request.
 */
public class NSCommentContentReqInfo {
    private String contentid;
    private String comment;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
