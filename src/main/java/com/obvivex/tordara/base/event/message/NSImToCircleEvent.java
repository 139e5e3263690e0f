/*
 * Event holding a public position field that is zero until a caller assigns it.
 */
package com.obvivex.tordara.base.event.message;

/**
 * IM跳转消息列表页切换到指定同事圈列表页
 */
public class NSImToCircleEvent {

    public int position;
}
