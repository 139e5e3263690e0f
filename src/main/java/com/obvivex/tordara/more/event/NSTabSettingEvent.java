/*
 * Holds only the position of the tab the setting applies to.
 */
package com.obvivex.tordara.more.event;

/**
 * 底部tab显示/隐藏设置
 */

public class NSTabSettingEvent {
    public int position;//tab位置
}
