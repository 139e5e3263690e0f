/*
 * Carries an unread count set by the constructor; the public field stays writable.
 */
package com.obvivex.tordara.base.event;

/**
 * MainTab底部消息未读数
 */
public class NSTabMessageUnreadEvent {

    public NSTabMessageUnreadEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int unreadCount;
}
