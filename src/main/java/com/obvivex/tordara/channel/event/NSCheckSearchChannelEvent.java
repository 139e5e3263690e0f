/*
 * Plain event whose only payload is one int list position.
 */
package com.obvivex.tordara.channel.event;

/**
 * 类功能描述 去订阅号大厅搜索页面搜索关键字跳转订阅号
 *
 */
public class NSCheckSearchChannelEvent {
    public int position;
}
