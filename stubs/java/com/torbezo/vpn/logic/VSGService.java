/*
 * Stand-in for the VSG SSL-VPN client SDK's VSGService (the vendor's VpnService), which is not
 * published. No tunnel is built: authStart only checks that the gateway answers on its port and
 * reports "connecting", then "connected" or "gateway unreachable", as the SDK's state codes.
 */
package com.torbezo.vpn.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VSGService {

    /** The SDK's authentication and connection states. */
    public interface StateListener {
        void stateChanged(int state);
    }

    static final int STATE_GATEWAY_UNREACHABLE = -3;
    static final int STATE_CONNECTING = -268435458;
    static final int STATE_CONNECTED = -268435459;

    private static final int CONNECT_TIMEOUT_MS = 5000;

    private static final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    public static void registerListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterListener(StateListener listener) {
        listeners.remove(listener);
    }

    /** Bundle keys as the SDK takes them: vsg_gateway, vsg_port, vsg_username, vsg_password, ... */
    public static void authStart(Context context, Bundle bundle) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String gateway = bundle.getString("vsg_gateway");
        final String port = bundle.getString("vsg_port");
        notifyState(main, STATE_CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reached = false;
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(gateway, Integer.parseInt(port)), CONNECT_TIMEOUT_MS);
                    reached = true;
                } catch (Exception e) {
                    reached = false;
                }
                notifyState(main, reached ? STATE_CONNECTED : STATE_GATEWAY_UNREACHABLE);
            }
        }, "vsg-auth").start();
    }

    private static void notifyState(Handler main, final int state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (StateListener listener : listeners) {
                    listener.stateChanged(state);
                }
            }
        });
    }
}
