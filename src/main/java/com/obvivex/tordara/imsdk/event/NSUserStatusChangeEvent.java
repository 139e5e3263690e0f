package com.obvivex.tordara.imsdk.event;

/**
 * Posted when the cached online status of the own account (NSIMGlobal.getStatusInfo) changed.
 */
public class NSUserStatusChangeEvent {

}
