/*
 * Plain event whose only payload is one int list position.
 */
package com.obvivex.tordara.channel.event;

/**
 * 类功能描述 去到todoinfo模块
 *
 */
public class NSCheckToDoInfoEvent {

    public int position;
}
