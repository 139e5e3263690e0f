package com.obvivex.tordara.base.event;

/**
 * 注销通知
 */
public class NSLogoutEvent {
}
