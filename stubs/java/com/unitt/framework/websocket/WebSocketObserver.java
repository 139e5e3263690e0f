/*
 * Stand-in for the unitt websocket library (com.unitt.framework.websocket, not served): receives
 * the events of a connection.
 */
package com.unitt.framework.websocket;

import java.util.List;

public interface WebSocketObserver {
    void onOpen(String subProtocol, List<String> extensions);

    void onTextMessage(String payload);

    void onBinaryMessage(byte[] message);

    void onReceiveData();

    void onPing(String data);

    void onPong(String data);

    void onClose(int code, String reason, Exception exception);

    void onError(Exception error);

    void onProxyAuthFailed();
}
