package com.obvivex.tordara.channel.event;

/**
 * 类功能描述 刷新我的关注公告内容列表
 *
 */
public class NSNoticeContentRefreshEvent {
}
