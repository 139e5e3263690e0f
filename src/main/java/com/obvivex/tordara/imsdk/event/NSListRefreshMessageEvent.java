package com.obvivex.tordara.imsdk.event;

/**
 * Tells the group notice list to reload after a notice was created, edited or deleted.
 */
public class NSListRefreshMessageEvent {

}
