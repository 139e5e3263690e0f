package com.obvivex.tordara.channel.event;

/**
 * 类功能描述 刷新我的待办内容列表
 *
 */
public class NSToDoContentRefreshEvent {
}
