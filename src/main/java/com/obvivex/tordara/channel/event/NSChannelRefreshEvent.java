/*
 * Refresh signal; NSChannelAddFragment reloads its channel list on receipt and ignores type.
 */
package com.obvivex.tordara.channel.event;

/**
 * 类功能描述 刷新订阅号列表（我关注、订阅号大厅）
 *
 */
public class NSChannelRefreshEvent {
    public int type;
}
