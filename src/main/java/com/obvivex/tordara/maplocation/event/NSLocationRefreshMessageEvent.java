/*
 * Event with no fields; its constructor takes an address and an int.
 */
package com.obvivex.tordara.maplocation.event;

public class NSLocationRefreshMessageEvent {

    public NSLocationRefreshMessageEvent(String address, int from) {

    }

}
