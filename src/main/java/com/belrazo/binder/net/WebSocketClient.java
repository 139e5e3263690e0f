/*
 * Wraps one websocket connection for a StreamHandler listener. connect builds the connection
 * options from the URL, the static proxy settings and optional handshake headers, then opens the
 * socket. The observer passes lifecycle and data callbacks on to the listener, starts a repeating
 * 15 s ping timer on open, and removes it on close or error. A failure before opening reaches the
 * listener as a close, delayed 3 s on the reactor thread. send and ping lock the socket so they
 * never interleave.
 */
package com.belrazo.binder.net;

import com.belrazo.binder.cache.StreamHandler;
import com.belrazo.util.Log;
import com.unitt.framework.websocket.HandshakeHeader;
import com.unitt.framework.websocket.WebSocket;
import com.unitt.framework.websocket.WebSocketClientConnection;
import com.unitt.framework.websocket.WebSocketConnectConfig;
import com.unitt.framework.websocket.WebSocketHandshake;
import com.unitt.framework.websocket.WebSocketObserver;
import com.unitt.framework.websocket.simple.NetworkSocket;
import com.unitt.framework.websocket.simple.SimpleSocketFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebSocketClient {
    private static final String TAG = "f";
    private long lastReceiveTime = 0;

    private StreamHandler listener = null;

    /**
     * Count 0 makes the timer repeat until removed. The same instance is reused on every open, and
     * addTimer ignores a second registration.
     */
    private ReactorTimer pingTimer = new ReactorTimer("Ping", 15000, 0) {
        @Override
        public void onTimer() {
            sendPing();
        }
    };

    private WebSocket socket = null;

    public void clearListener(){
        listener = null;
    }

    /**
     * The listener is replaced before any check, so a failed attempt still notifies this new
     * listener.
     */
    public void connect(String url, StreamHandler listener, Map<String, String> params) {
        this.listener = listener;
       try {
            WebSocketConnectConfig connectOptions = new WebSocketConnectConfig();
            connectOptions.setVerifySecurityKey(true);
            connectOptions.setUrl(new URI(url));

            boolean usingWebSocket = true;

            Log.d(TAG, "CROSS DC: connecting to server url:"+url);

           // check proxy setting
            if (ProxyConfig.enabled){
                // An enabled proxy needs a non-empty host and a positive port; otherwise no socket
                // is opened.
                if (ProxyConfig.host == null || ProxyConfig.host.length() == 0 || ProxyConfig.port<= 0) {
                    Log.e(TAG, "PROXY:websocket proxy server is null or invalid proxy port");
                    // The listener is read when the timer fires 3000 ms later, not now, so calling
                    // clearListener in between suppresses the close.
                    ReactorTimer timer = new ReactorTimer("onDisconnect", 3000, 1) {
                        @Override
                        public void onTimer() {
                            if (WebSocketClient.this.listener != null) {
                                WebSocketClient.this.listener.close();
                            }
                        }
                    };

                    Reactor reactor = Reactor.getInstance();
                    reactor.addTimer(timer);

                    return;
                }

                Log.d(TAG, "PROXY: stablish websocket connection with proxy server "
                        +ProxyConfig.host+":"+ProxyConfig.port
                        + " username:" + ProxyConfig.username);
                connectOptions.setProxyHost(ProxyConfig.host);
                connectOptions.setProxyPort(ProxyConfig.port);

                // The password is passed only together with a non-empty username, and it is passed
                // even if it is empty.
                if (ProxyConfig.username != null && ProxyConfig.username.length() > 0){
                    connectOptions.setProxyUserName(ProxyConfig.username);

                    connectOptions.setProxyPassword(ProxyConfig.password);
                }
            }

            if(params != null && params.size() > 0) {
                ArrayList<HandshakeHeader> headers = new ArrayList<HandshakeHeader>();
                for (Map.Entry<String, String> entry:params.entrySet()) {
                    headers.add(new HandshakeHeader(entry.getKey(), entry.getValue()));
                }
                // A caller-supplied Sec-WebSocket-Key switches to the hand-built connection below,
                // which uses that key in the handshake. All params are still sent as headers.
                usingWebSocket = !params.containsKey("Sec-WebSocket-Key");

                connectOptions.setClientHeaders(headers);
            }

            if (usingWebSocket) {

                socket = SimpleSocketFactory.create(connectOptions, socketObserver);
            }
            else {
                // Captured as finals for the anonymous handshake, whose getClientSecKey returns
                // the caller's key in place of the base class's value.
                final Map<String, String> headers = params;
                final WebSocketConnectConfig serverConfig = connectOptions;

                NetworkSocket networkSocket = new NetworkSocket();
                socket = new WebSocketClientConnection(socketObserver, networkSocket, connectOptions){
                    @Override
                    protected WebSocketHandshake getHandshake(){
                        return new WebSocketHandshake(serverConfig) {
                            @Override
                            protected String getClientSecKey(){
                                return headers.get("Sec-WebSocket-Key");
                            }
                            @Override
                            public WebSocketConnectConfig getServerConfig(){
                                return serverConfig;
                            }
                        };
                    }
                };
            }

            socket.open();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            ReactorTimer timer = new ReactorTimer("onDisconnect", 3000, 1) {
                @Override
                public void onTimer() {
                    if (WebSocketClient.this.listener != null) {
                        WebSocketClient.this.listener.close();
                    }
                }
            };

            Reactor reactor = Reactor.getInstance();
            reactor.addTimer(timer);
        }
    }

    /**
     * Null data sends nothing, and the result is 0 either way. Locking the socket keeps a send
     * from overlapping a ping made on the reactor thread.
     */
    public int send(byte[] data) {
        if (data == null) {
            return 0;
        }

        synchronized (socket) {
            socket.sendMessage(data);
        }

        return 0;
    }

    /**
     * Called on the reactor thread by pingTimer every 15000 ms.
     */
    private synchronized void sendPing() {

        synchronized (socket) {
            socket.ping("");
        }

    }


    private WebSocketObserver socketObserver = new WebSocketObserver() {
        @Override
        public void onOpen(String subProtocol, List<String> extensions) {

            if (listener != null) {
                listener.open();
            }


            Reactor reactor = Reactor.getInstance();
            // Pinging starts only after the connection has opened.
            reactor.addTimer(pingTimer);

        }

        @Override
        public void onPong(String data) {
            Log.d(TAG, "pong, msg=" + data + ", websocket=" + WebSocketClient.this);

            // Pong payloads are forwarded to the listener as text.
            if (listener != null) {
                listener.sendText(data);
            }
        }

        @Override
        public void onError(Exception error) {
            Log.e(TAG, "onError, e=" + error.getMessage(), error);
            // Errors take the same path as a normal close, with status -1.
            onClose(-1, "onError", error);
        }

        @Override
        public void onPing(String data) {
            Log.d(TAG, "ping, msg=" + data + ", websocket=" + WebSocketClient.this);
        }

        @Override
        public void onClose(int code, String reason, Exception exception) {
            Log.d(TAG, "On Close: status=" + code + ", message=" + reason
                    + ", exception=" + exception);

            Reactor reactor = Reactor.getInstance();
            // Removing the ping timer keeps it from pinging after the connection has closed.
            reactor.removeTimer(pingTimer);

            if (listener != null) {
                listener.close();
            }

        }

        @Override
        public void onReceiveData() {
            Log.d(TAG, "receiving, websocket=" + WebSocketClient.this);
            // Records the time of any incoming data.
            setLastReceiveTime(System.currentTimeMillis());
        }

        @Override
        public void onBinaryMessage(byte[] message)
        {
            Log.d(TAG, "On Binary Message: " + message.length+", websocket="+WebSocketClient.this);

            if(listener != null)
                listener.sendData(message);
        }
        // Text frames are dropped; only binary frames reach the listener.
        @Override
        public void onTextMessage(String payload)
        {
        }
        @Override
        public void onProxyAuthFailed()
        {
            Log.e(TAG, "PROXY:websocket proxy authorization failed");

            if (listener != null) {
                // A proxy authorization failure is reported to the listener as a timeout, not as a
                // close.
                listener.notifyTimeout();
            }

        }

    };


    public void setLastReceiveTime(long curTime) {
        this.lastReceiveTime = curTime;
    }
}
