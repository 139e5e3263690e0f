/*
 * Decoded content-status reply for one item: two flags for whether the user has commented or
 * liked, and totals of comments, reads and likes. NSGetContentStatusRsp fills it with fastjson.
 */
package com.obvivex.tordara.base.net.getcontentstatus.bean;

import java.io.Serializable;

public class NSGetContentStatusRspInfo implements Serializable {

    public static final long serialVersionUID = 536871008L;

    /**
     * commentflg  用户是否评论 ：1-是  0-否
     * likeflg     用户是否点赞： 1-是  0-否
     * commcount   当前内容的评论总数
     * readedcount 当前内容的阅读总数
     * likecount   当前内容的点赞总数
     */

    private int commentflg;
    /**
     * The flags are ints using 1 for yes and 0 for no. Any field missing from the JSON keeps the
     * default 0, which reads as no, or as a zero count.
     */
    private int likeflg;
    private int commcount;
    private int readedcount;
    private int likecount;

    public int getCommentflg() {
        return commentflg;
    }

    public void setCommentflg(int commentflg) {
        this.commentflg = commentflg;
    }

    public int getLikeflg() {
        return likeflg;
    }

    public void setLikeflg(int likeflg) {
        this.likeflg = likeflg;
    }

    public int getCommcount() {
        return commcount;
    }

    public void setCommcount(int commcount) {
        this.commcount = commcount;
    }

    public int getReadedcount() {
        return readedcount;
    }

    public void setReadedcount(int readedcount) {
        this.readedcount = readedcount;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }
}
