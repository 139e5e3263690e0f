package com.belrazo.meetsdk.core;

/**
 * This class provides access to events from the Binder Client
 */
public interface SessionEvents {
    /**
     * gets called to notify client if binder is connected
     */
    void onConnected();

    /**
     * gets called to notify client when binder disconnects
     */
    void onDisconnected();

    /**
     * gets called if connection to binder failed
     */
    void onError();
}
