package com.obvivex.tordara.channel.event;

/**
 * 类功能描述 刷新资讯状态(已阅读/收藏/转发)
 *
 */
public class NSContentStatusRefreshEvent {
}
