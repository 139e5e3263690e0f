/*
 * Stand-in for the unitt websocket library (com.unitt.framework.websocket, not served): the
 * client's opening handshake. A connection asks it for the Sec-WebSocket-Key to send.
 */
package com.unitt.framework.websocket;

public class WebSocketHandshake {
    private final WebSocketConnectConfig config;

    public WebSocketHandshake(WebSocketConnectConfig config) {
        this.config = config;
    }

    /**
     * The key to send, or null to let the connection generate one.
     */
    protected String getClientSecKey() {
        return null;
    }

    public WebSocketConnectConfig getServerConfig() {
        return config;
    }
}
