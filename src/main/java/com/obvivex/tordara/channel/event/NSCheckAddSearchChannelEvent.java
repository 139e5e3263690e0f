/*
 * Carries a list index that NSChannelAddSearchFragment looks up in its latest search results.
 */
package com.obvivex.tordara.channel.event;

/**
 * 类功能描述 去订阅号添加页搜索页面搜索关键字跳转订阅号
 *
 */
public class NSCheckAddSearchChannelEvent {
    public int position;
}
