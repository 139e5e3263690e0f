package com.obvivex.tordara.event;

/**
 * 每个页面通用的事件处理类
 */
public class NSPageEvent {
}
