package com.obvivex.tordara.base.event;

/**
 * 要dismiss弹出窗口的通知
 */
public class NSPopWindowDismissEvent {
}
