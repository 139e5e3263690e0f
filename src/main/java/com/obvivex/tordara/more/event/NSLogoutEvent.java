package com.obvivex.tordara.more.event;

/**
 * 注销事件
 */

public class NSLogoutEvent {
}
