package com.obvivex.tordara.channel.event;

/**
 * 类功能描述 刷新我关注的内容列表信息
 *
 */
public class NSChannelContentRefreshEvent {
}
