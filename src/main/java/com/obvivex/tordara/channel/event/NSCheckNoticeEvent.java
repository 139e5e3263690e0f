/*
 * Plain event whose only payload is a notice id string.
 */
package com.obvivex.tordara.channel.event;

/**
 * 类功能描述 去到localnotice模块
 *
 */
public class NSCheckNoticeEvent {

    public String noticeId;
}
