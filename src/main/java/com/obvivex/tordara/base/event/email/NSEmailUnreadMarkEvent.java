package com.obvivex.tordara.base.event.email;

/**
 * 邮件有未读邮件
 */
public class NSEmailUnreadMarkEvent {

    /**
     * Set only through the constructor, so the flag never changes after creation.
     */
    private boolean hasNew;

    /**
     * 构造
     * @param hasNew false 没有未读邮件 ， true有未读邮件
     */
    public NSEmailUnreadMarkEvent(boolean hasNew) {
        this.hasNew = hasNew;
    }

    /**
     * false 没有未读邮件 ， true有未读邮件
     * */
    public boolean hasNew() {
        return hasNew;
    }
}
