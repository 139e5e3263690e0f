/*
 * Carries no data, so an instance signals only through its type.
 */
package com.obvivex.tordara.moments.event;

/**
 * 刷新圈eventBus
 */
public class NSRefreshMomentsEvent {

    public NSRefreshMomentsEvent() {
    }
}
