/*
 * Serializable bean for a comments response, holding the list of comment entries, a comment count
 * and a long timestamp, each with a getter and setter.
 */
package com.obvivex.tordara.base.net.getcomments.bean;

import java.io.Serializable;
import java.util.List;

public class NSGetCommentsRspInfo implements Serializable {
    public static final long serialVersionUID = 536871008L;

    private List<NSCommentList> commentlist;
    /**
     * The count is stored apart from the list and is not derived from its size, so the two values
     * can differ.
     */
    private int commcount;
    private long timestamp;

    public List<NSCommentList> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<NSCommentList> commentlist) {
        this.commentlist = commentlist;
    }

    public int getCommcount() {
        return commcount;
    }

    public void setCommcount(int commcount) {
        this.commcount = commcount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
