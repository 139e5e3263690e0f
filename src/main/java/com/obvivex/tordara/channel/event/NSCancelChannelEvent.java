package com.obvivex.tordara.channel.event;

/**
 * 类功能描述 取消关注订阅号
 */
public class NSCancelChannelEvent {
}
