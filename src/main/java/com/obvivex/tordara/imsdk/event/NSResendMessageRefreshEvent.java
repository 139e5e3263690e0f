package com.obvivex.tordara.imsdk.event;

/**
 * Posted when a failed message was sent again, so the chat closes its more panel.
 */
public class NSResendMessageRefreshEvent {

}
