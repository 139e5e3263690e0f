package com.obvivex.tordara.imsdk.event;

/**
 * Asks the system-app entries of the conversation list (notice, to-do, channel, moments, calendar) to refresh.
 */
public class NSRefreshSysMessageEvent {

}
