/*
 * Stand-in for the unitt websocket library (com.unitt.framework.websocket, not served): an open
 * or opening client connection.
 */
package com.unitt.framework.websocket;

public interface WebSocket {
    void open();

    void close();

    void sendMessage(byte[] message);

    void sendMessage(String message);

    void ping(String data);
}
