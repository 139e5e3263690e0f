/*
 * Message object whose only content is the public agendaid string, null until assigned.
 */
package com.obvivex.tordara.base.event;

/**
 * 关闭日程提示弹窗的通知
 */
public class NSCloseCalendarTipPopEvent {
    public String agendaid;
}
