/*
 * Carries the state of a reply input: whether to show it, the name being answered, the article
 * identifier, an optional reply identifier, and flags for hiding the photo menu and for private
 * messaging. The two constructors fill different subsets of these fields. A receiver must know
 * which constructor built the event before trusting the remaining fields.
 */
package com.obvivex.tordara.moments.event;

/**
 * 评论成功后的eventBus
 */
public class NSInputLinearLayoutEvent {
    // 显示/隐藏输入框
    private boolean showInputLayout;

    // 回复谁
    private String acceptorName;

    // 文章id
    private String articleId;

    // 回复某条评论的ID（决定是否要在接口传对应字段）
    private String replyId;

    // 是否隐藏图片评论菜单栏 false不隐藏，true是隐藏
    private boolean updatePhoto;

    // 是否是私信 true是私信，false是评论
    private boolean isPrivate;

    /**
     * Leaves updatePhoto and isPrivate at false. isPrivate can only be set afterwards through
     * setPrivate.
     */
    public NSInputLinearLayoutEvent(boolean showInputLayout, String acceptorName, String articleId, String replyId) {
        this.showInputLayout = showInputLayout;
        this.acceptorName = acceptorName;
        this.articleId = articleId;
        this.replyId = replyId;
    }

    /**
     * Sets only updatePhoto. showInputLayout and isPrivate stay false, and the three strings stay
     * null.
     */
    public NSInputLinearLayoutEvent(boolean updatePhoto) {
        this.updatePhoto = updatePhoto;
    }

    public boolean isShowInputLayout() {
        return showInputLayout;
    }

    public void setShowInputLayout(boolean showInputLayout) {
        this.showInputLayout = showInputLayout;
    }

    public String getAcceptorName() {
        return acceptorName;
    }

    public void setAcceptorName(String acceptorName) {
        this.acceptorName = acceptorName;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public boolean isUpdatePhoto() {
        return updatePhoto;
    }

    public void setUpdatePhoto(boolean updatePhoto) {
        this.updatePhoto = updatePhoto;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }
}
