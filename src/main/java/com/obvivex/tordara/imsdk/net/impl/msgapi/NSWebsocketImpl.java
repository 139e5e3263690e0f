/*
 * Keeps one WebSocket connection to the IM server and turns its events into NSIMCommEventListener
 * callbacks. connectTo builds an NSAndroidWebsocketClient, and for wss URLs gives it a socket from
 * a lazily built TLS factory with a hostname check after the handshake. The client's callbacks are
 * reposted through mUIThread, and each is dropped unless that client is still the one held in
 * mWebSocketClient. Incoming text is routed by its numeric type field to a per-type handler.
 * mWebSocketClient together with mConnected gives the state: a client with no login packet yet is
 * connecting, a client after a login packet is connected, and null means closed.
 */
package com.obvivex.tordara.imsdk.net.impl.msgapi;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.imsdk.listener.NSIMCommEventListener;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.log.NSIMLog;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.bean.NSGroupChangedNotify;
import com.obvivex.tordara.imsdk.store.bean.NSUserStatusInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIMCommNormalMessage;
import com.obvivex.tordara.net.okgo.utils.HttpUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class NSWebsocketImpl {

    private static final String TAG = "WebsocketImpl";

    /* emum PacketType
     *  0 LoginResult                   帐号登录通知
     *  1 NormalMessage                 普通消息通知
     *  2 GroupMemberChanged             群信息变更
     *  3 MsgReaded                     消息已读通知
     *  4 InputStatusChanged            输入状态变更
     *  5 Heartbeat                     心跳包
     *  6 OnlineStatusChanged           在线状态变更通知
     *  7 KickOff                       用户被踢下线
     *  8 SecretNormalMessage           密聊消息
     *  */
    public static final int PACKETYPE_LoginResult = 0;
    public static final int PACKETYPE_NormalMessage = 1;
    public static final int PACKETYPE_GroupMemberChanged = 2;
    public static final int PACKETYPE_MsgReaded = 3;
    public static final int PACKETYPE_InputStatusChanged = 4;
    public static final int PACKETYPE_Heartbeat = 5;
    public static final int PACKETYPE_OnlineStatusChanged = 6;
    public static final int PACKETYPE_KickOff = 7;
    public static final int PACKETYPE_SecretMessage = 8;
    /**
     * Type 10 has no entry in the list above; processWebsocketData routes it to
     * processSelfStherStatus.
     */
    public static final int PACKETYPE_SelfStherStatus = 10;

    /**
     * Receives every connection and packet callback; it is set through setListener and is expected
     * before connectTo, whose onConnecting call only catches the exception a null listener raises.
     */
    NSIMCommEventListener mListener;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so
     * every posted socket callback runs on that one thread.
     */
    Handler mUIThread = new Handler();

    public void setListener(NSIMCommEventListener listener) {
        this.mListener = listener;
    }
    /**
     * The current client; null after close, a failed connect or a disconnect, and replaced by each
     * connectTo, which makes older clients stale.
     */
    WebSocketClient mWebSocketClient;
    SSLSocketFactory mSSLSocketFactory;
    /**
     * True only after a login-result packet arrives on the current client; isConnected and
     * isConnecting read it together with mWebSocketClient.
     */
    private boolean mConnected;

    public void connectTo(String url) {
        // 当前用户开启了Wifi代理则不进行连接
        if (HttpUtils.isWifiProxy()) {
            return;
        }

        // Reset first so that a new client reports as connecting until its own login packet
        // arrives.
        mConnected = false;
        NSIMLog.d(TAG + ":connect to " + url);

        try {
            mListener.IMComm_onConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            URI uri = new URI(url);
            // No extra headers; the timeout is connectTimeout, 10000 ms.
            mWebSocketClient = new NSAndroidWebsocketClient(uri,new Draft_6455(),null,connectTimeout);

            if (url.startsWith("wss:")) {
                SSLSocketFactory sslsocketfactory = getSSLSocketFactory();
                try {
                    // The socket is created unconnected and handed to the client, which opens it
                    // itself during connect; if creation throws IOException, connect still runs
                    // without a preset socket.
                    Socket socket = sslsocketfactory.createSocket();
                    if (socket instanceof SSLSocket) {
                        verifyHostnameOnHandshake((SSLSocket) socket, uri.getHost());
                    }
                    mWebSocketClient.setSocket(socket);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns without waiting; the outcome arrives later through onOpen, onMessage,
            // onError or onClose. On URISyntaxException nothing connects and no result callback
            // follows the onConnecting call.
            mWebSocketClient.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the TLS handshake and checks the session against the URI host with the platform's
     * default HostnameVerifier; a null host or a mismatch closes the socket so the connection
     * cannot proceed.
     */
    private void verifyHostnameOnHandshake(final SSLSocket sslSocket, final String host) {
        sslSocket.addHandshakeCompletedListener(new HandshakeCompletedListener() {
            @Override
            public void handshakeCompleted(HandshakeCompletedEvent event) {
                if (host == null || !HttpsURLConnection.getDefaultHostnameVerifier().verify(host, event.getSession())) {
                    NSIMLog.e(TAG, "hostname verification failed: " + host);
                    try {
                        sslSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static final int connectTimeout = 10000;

    /**
     * Inner class so it can compare itself with the outer mWebSocketClient; once it is no longer
     * current, all of its events are ignored.
     */
    class NSAndroidWebsocketClient extends WebSocketClient {

        /**
         * Set in onOpen; onError uses it to choose between a disconnect and a failed connect.
         */
        boolean mIsSocketConnected = false;

        public NSAndroidWebsocketClient(URI uri, Draft draft, Map<String,String> headers,int connectTimeout){
            super(uri, draft, headers, connectTimeout);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            NSIMLog.d(TAG,"onOpen");
            mIsSocketConnected = true;
        }

        @Override
        public void onMessage(final String message) {
            NSIMLog.d(TAG,"onMessage: " + message);
            if (mWebSocketClient == this) {
                mUIThread.post(new Runnable() {
                    @Override
                    public void run() {
                        onWebsocketData(NSAndroidWebsocketClient.this,message);
                    }
                });
            }
        }

        @Override
        public void onClose(int code, final String reason, boolean remote) {
            NSIMLog.d(TAG, "onClose ,reason=" + reason);
            if (mWebSocketClient == this) {
                NSIMLog.d(TAG + ":onClose ,reason=" + reason);
                mUIThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebSocketClient == NSAndroidWebsocketClient.this) {
                            onDisconnected();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(Exception ex) {
            NSIMLog.d(TAG, "onError " + ex);
            ex.printStackTrace();
            if (mWebSocketClient == this) {
                NSIMLog.d(TAG + ":onError: " + ex.getMessage());
                mUIThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebSocketClient == NSAndroidWebsocketClient.this) {
                            // An error after onOpen is treated as a disconnect. An error before
                            // open is reported as a failed connect result.
                            if (mIsSocketConnected) {
                                onDisconnected();
                            } else {
                                onConnected(false);
                            }
                        }
                    }
                });
            }
        }

	}

    /**
     * Built once and cached: a TLS context using NSIMCommService's trust managers with default key
     * managers and randomness. On failure it returns null and leaves the field null, so the next
     * call tries again.
     */
    private SSLSocketFactory getSSLSocketFactory() {
        try {
            if (mSSLSocketFactory == null) {
                try {
                    SSLContext sslcontext = SSLContext.getInstance("TLS");
                    sslcontext.init(null, NSIMCommService.getInstance().getSSLTrustManager(), null);

                    final SSLSocketFactory delegate = sslcontext.getSocketFactory();
                    // Wraps the context's factory and delegates every call; the two overloads that
                    // take a host name first write it into the InetAddress through injectHostname.
                    mSSLSocketFactory = new SSLSocketFactory()  {


                        @Override
                        public Socket createSocket() throws IOException {
                            return delegate.createSocket();
                        }

                        @Override
                        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                            // The host is resolved here and the socket is then created by address,
                            // with the name written into that address object.
                            InetAddress a = InetAddress.getByName(host);
                            injectHostname(a,host);
                            return delegate.createSocket(a,port);
                        }

                        @Override
                        public Socket createSocket(InetAddress address, int port) throws IOException {
                            return delegate.createSocket(address,port);
                        }

                        @Override
                        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                            return delegate.createSocket(host,port,localHost,localPort);
                        }

                        @Override
                        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                            return delegate.createSocket(address,port,localAddress,localPort);
                        }

                        @Override
                        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                            injectHostname(s.getInetAddress(), host);
                            return delegate.createSocket(s,host,port,autoClose);

                        }

                        @Override
                        public String[] getDefaultCipherSuites() {
                            return delegate.getDefaultCipherSuites();
                        }

                        @Override
                        public String[] getSupportedCipherSuites() {
                            return delegate.getSupportedCipherSuites();
                        }

                        // Sets InetAddress's private hostName field by reflection; any failure is
                        // swallowed, so socket creation goes ahead either way.
                        private void injectHostname(InetAddress address, String host) {
                            try {
                                Field field = InetAddress.class.getDeclaredField("hostName");
                                field.setAccessible(true);
                                field.set(address, host);
                            } catch (Throwable e) {
                            }
                        }


                    };
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSSLSocketFactory;
    }

    public void sendHeartbeat() {
        if (mWebSocketClient != null) {
            try {
                NSIMLog.d(TAG, "send Heartbeat");
                // The heartbeat packet is only {"type":5}; any exception from send, such as on a
                // client that is not open, is caught and printed.
                JSONObject hb = new JSONObject();
                NSIMJsonUtil.putInt(hb, "type", PACKETYPE_Heartbeat);
                mWebSocketClient.send(hb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The message text is sent as built by NSStatusApiImpl; nothing is sent while no client
     * exists.
     */
    public void sendInputStatusNotify(String msg) {
        if (mWebSocketClient != null) {
            try {
                NSIMLog.d(TAG, "send InputStatusNotify");
                mWebSocketClient.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendMessageMessageReaded(String msg) {
        if(mWebSocketClient != null) {
            try {
                NSIMLog.d(TAG, "send MessageReaded: " + msg);
                mWebSocketClient.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With a client, listeners get exactly one onConnectionClosed: it is posted from here, and the
     * client's own onClose is ignored because the field is cleared first.
     */
    public void close() {
        NSIMLog.d(TAG, "close client start");
        mConnected = false;
        if (mWebSocketClient != null) {
            Log.d(TAG, "close client " + mWebSocketClient);
            WebSocketClient client = mWebSocketClient;
            // Cleared before client.close() so that callbacks raised during the close fail the
            // identity checks.
            mWebSocketClient = null;
            try {
                client.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mUIThread.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != mListener) {
                            mListener.IMComm_onConnectionClosed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Called from the handler thread when an error arrives before onOpen, with success false.
     */
    public void onConnected(boolean success) {
        NSIMLog.d(TAG, "onConnected, success = " + success);
        try {
            // When mListener is null the method returns here, before the failure branch below.
            if (mListener == null) return;
            mListener.IMComm_onConnectResult(success);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!success) {
            // With the client cleared, isConnected and isConnecting both report false.
            mWebSocketClient = null;
        }
    }

    public void onDisconnected() {
        NSIMLog.d(TAG, "onDisconnected " + mWebSocketClient);
        // The null guard means only the first of several disconnect signals notifies the listener.
        if (mWebSocketClient == null) return;
        mWebSocketClient = null;
        try {
            if(null != mListener) {
                mListener.IMComm_onConnectionClosed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with a client and a received login packet, this is true and isConnecting is false;
     * after close both are false.
     */
    public boolean isConnected() {
        return mWebSocketClient != null && mConnected;
    }

    public boolean isConnecting() {
        return mWebSocketClient != null && !mConnected;
    }

    /**
     * Drops data from a stale client and skips processing entirely while no listener is set, so in
     * that case a login packet does not set mConnected. Exceptions from any handler are caught
     * here.
     */
    public void onWebsocketData(WebSocketClient client, String data) {
        if (client != mWebSocketClient) return;
        try {
            if(null != mListener) {
                processWebsocketData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processWebsocketData(String data) {
        JSONObject jdata = NSIMJsonUtil.string2JsonObject(data);
        int type = NSIMJsonUtil.getInt(jdata, "type");

        switch (type) {
            case  PACKETYPE_LoginResult:
                processLoginResult(jdata);
                NSIMLog.d(TAG, "Connected");
                // Set after the listener sees the login result, whatever the result code is.
                mConnected = true;
                break;
            case  PACKETYPE_NormalMessage:
                processNormalMessage(jdata);
                break;
            case  PACKETYPE_GroupMemberChanged:
                processGroupMemberChanged(jdata);
                break;
            case  PACKETYPE_MsgReaded:
                processMsgReaded(jdata);
                break;
            case  PACKETYPE_InputStatusChanged:
                processInputStatusChanged(jdata);
                break;
            case  PACKETYPE_Heartbeat:
                // The raw heartbeat JSON is passed through unparsed.
                mListener.IMComm_onHeartbeat(jdata);
                break;
            case  PACKETYPE_OnlineStatusChanged:
                processOnlineStatusChanged(jdata);
                break;
            case  PACKETYPE_KickOff:
                processKickOff(jdata);
                break;
            case  PACKETYPE_SecretMessage:
                processSecretNormalMessage(jdata);
                break;
            case  PACKETYPE_SelfStherStatus:
                processSelfStherStatus(jdata);
                break;
            default:
                NSIMLog.e(TAG, "unknown pakcet type : " + data);
                break;
        }
    }

    private void processLoginResult(JSONObject jdata) {
        int result = NSIMJsonUtil.getInt(jdata, "result");
        String msg = NSIMJsonUtil.getString(jdata, "msg");
        mListener.IMComm_onLoginResult(result, msg);
    }

    private void processInputStatusChanged(JSONObject jdata) { }

    /**
     * Missing fields default to 0; isgroup and primsg are passed on as ints rather than booleans.
     */
    private void processMsgReaded(JSONObject jdata) {
        if (jdata != null) {
            long accountid = NSIMJsonUtil.getLong(jdata, "accountid", 0L);
            long sessionid = NSIMJsonUtil.getLong(jdata, "sessionid", 0L);
            long msgid = NSIMJsonUtil.getLong(jdata, "maxmsgid", 0L);
            long timestamp = NSIMJsonUtil.getLong(jdata, "timestamp", 0L);
            int isGroup = NSIMJsonUtil.getInt(jdata, "isgroup", 0);
            int isPrimsg = NSIMJsonUtil.getInt(jdata, "primsg", 0);
            mListener.IMComm_onMsgReaded(accountid, sessionid, msgid, timestamp, isGroup, isPrimsg);
        }
    }

    private void processSelfStherStatus(JSONObject jdata) { }

    /**
     * Reuses the global status object or creates one, overwrites its four fields and stores it
     * back. The listener call takes no arguments, so listeners read the new values from
     * NSIMGlobal, and it is made even when jdata is null.
     */
    private void processOnlineStatusChanged(JSONObject jdata) {
        if (jdata != null) {
            int pc = NSIMJsonUtil.getInt(jdata, "pc", 0);
            int mobile = NSIMJsonUtil.getInt(jdata, "mobile", 0);
            int status = NSIMJsonUtil.getInt(jdata, "status", 0);
            int mute = NSIMJsonUtil.getInt(jdata, "mute", 0);

            NSUserStatusInfo statusinfo = NSIMGlobal.getInstance().getStatusInfo();
            if (statusinfo == null) {
                statusinfo = new NSUserStatusInfo();
            }
            statusinfo.setPc(pc);
            statusinfo.setMobile(mobile);
            statusinfo.setMute(mute);
            statusinfo.setStatus(status);
            NSIMGlobal.getInstance().setStatusInfo(statusinfo);
        }
        mListener.IMComm_onOnlineStatusChanged();
    }

    private void processKickOff(JSONObject jdata) {
        // The platform type is read from the key result.
        int platformtype = NSIMJsonUtil.getInt(jdata, "result");
        mListener.IMComm_onKickOff(platformtype);
    }

    private void processGroupMemberChanged(JSONObject jdata) {
        if (jdata != null) {
            NSGroupChangedNotify notify = new NSGroupChangedNotify();
            // Holds the packet type itself, which is always 2 here because only type 2 packets are
            // routed to this method.
            notify.setType(NSIMJsonUtil.getInt(jdata,"type"));
            notify.setGroupId(NSIMJsonUtil.getLong(jdata, "groupid"));
            notify.setChangedType(NSIMJsonUtil.getInt(jdata, "changedtype"));
            notify.setBlockStatus(NSIMJsonUtil.getInt(jdata, "blockstatus"));
            mListener.IMComm_onGroupMemberChanged(notify);
        }
    }

    private void processNormalMessage(JSONObject jdata) {
        if(jdata != null) {
            // Parsed into NSIMCommNormalMessage. Content and extend arrive base64 encoded
            // and are decoded only when non-empty.
            NSIMCommNormalMessage msg = JSON.parseObject(jdata.toString(), NSIMCommNormalMessage.class);
            if (mListener != null){
                if (NSIMStringUtils.areNotEmpty(msg.getContent())) {
                    msg.setContent(NSIMUtil.base64Decode(msg.getContent()));
                }
                if (NSIMStringUtils.areNotEmpty(msg.getExtend())) {
                    msg.setExtend(NSIMUtil.base64Decode(msg.getExtend()));
                }

                mListener.IMComm_onNormalMessage(msg);
            }
            // The receive time is recorded even when no listener is set.
            NSIMCommService.getInstance().setLastReceiveMsgTimestamp();
        }
    }

    private void processSecretNormalMessage (JSONObject jdata) {
        if(jdata != null) {
            // Type 8 packets are parsed into NSSecretIMCommNormalMessage and decoded the same way,
            // then marked with primsg 1 before delivery.
            NSSecretIMCommNormalMessage msg = JSON.parseObject(jdata.toString(), NSSecretIMCommNormalMessage.class);
            if(null!= mListener){
                if (NSIMStringUtils.areNotEmpty(msg.getContent())) {
                    msg.setContent(NSIMUtil.base64Decode(msg.getContent()));
                }

                if (NSIMStringUtils.areNotEmpty(msg.getExtend())) {
                    msg.setExtend(NSIMUtil.base64Decode(msg.getExtend()));
                }
                // Messages routed here always leave with primsg 1, whatever the packet contained.
                msg.setPrimsg(1);
                mListener.IMComm_onNormalMessage(msg);
            }
            // As with normal messages, the receive time is recorded whether or not a listener is
            // set.
            NSIMCommService.getInstance().setLastReceiveMsgTimestamp();
        }
    }

}
