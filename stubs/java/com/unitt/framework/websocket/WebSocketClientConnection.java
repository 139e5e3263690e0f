/*
 * Stand-in for the unitt websocket library (com.unitt.framework.websocket, not served): a client
 * connection, handed on to Java-WebSocket (org.java-websocket, served). The handshake's headers
 * are sent, except Sec-WebSocket-Key: Java-WebSocket generates and checks that key itself.
 */
package com.unitt.framework.websocket;

import com.unitt.framework.websocket.simple.NetworkSocket;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebSocketClientConnection implements WebSocket {
    private final WebSocketObserver observer;
    private final WebSocketConnectConfig config;
    private org.java_websocket.client.WebSocketClient client;

    public WebSocketClientConnection(WebSocketObserver observer, NetworkSocket socket, WebSocketConnectConfig config) {
        this.observer = observer;
        this.config = config;
    }

    protected WebSocketHandshake getHandshake() {
        return new WebSocketHandshake(config);
    }

    @Override
    public void open() {
        WebSocketHandshake handshake = getHandshake();
        WebSocketConnectConfig serverConfig = handshake.getServerConfig() != null ? handshake.getServerConfig() : config;
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (HandshakeHeader header : serverConfig.getClientHeaders()) {
            if (!"Sec-WebSocket-Key".equalsIgnoreCase(header.getKey())) {
                headers.put(header.getKey(), header.getValue());
            }
        }
        client = new org.java_websocket.client.WebSocketClient(serverConfig.getUrl(), new Draft_6455(), headers, 0) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                observer.onOpen(null, new ArrayList<String>());
            }

            @Override
            public void onMessage(String message) {
                observer.onReceiveData();
                observer.onTextMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                observer.onReceiveData();
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                observer.onBinaryMessage(data);
            }

            @Override
            public void onWebsocketPong(org.java_websocket.WebSocket conn, Framedata f) {
                observer.onPong("");
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                observer.onClose(code, reason, null);
            }

            @Override
            public void onError(Exception ex) {
                observer.onError(ex);
            }
        };
        if (serverConfig.getProxyHost() != null && serverConfig.getProxyHost().length() > 0) {
            client.setProxy(new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(serverConfig.getProxyHost(), serverConfig.getProxyPort())));
        }
        client.connect();
    }

    @Override
    public void close() {
        if (client != null) {
            client.close();
        }
    }

    @Override
    public void sendMessage(byte[] message) {
        client.send(message);
    }

    @Override
    public void sendMessage(String message) {
        client.send(message);
    }

    @Override
    public void ping(String data) {
        client.sendPing();
    }
}
