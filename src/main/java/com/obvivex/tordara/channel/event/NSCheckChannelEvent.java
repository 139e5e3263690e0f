/*
 * Plain event whose only payload is one int list position.
 */
package com.obvivex.tordara.channel.event;

/**
 * 类功能描述 去我关注跳公众号主页
 *
 */
public class NSCheckChannelEvent {
    public int position;
}
