package com.obvivex.tordara.base.event.message;

/**
 * im跳转到动态页
 */

public class NSImToMomentsEvent {
}
