package com.obvivex.email2.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the device's connectivity and sends each registered handler its message when it
 * changes. Listens only while some handler is registered.
 */
public final class NetworkConnectivityListener {
    public enum State {
        UNKNOWN, CONNECTED, NOT_CONNECTED
    }

    private static NetworkConnectivityListener sInstance;

    private final Context mContext;
    private final Map<Handler, Integer> mHandlers = new HashMap<>();
    private State mState = State.UNKNOWN;
    private boolean mListening;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateState();
            for (Map.Entry<Handler, Integer> e : mHandlers.entrySet()) {
                e.getKey().sendMessage(e.getKey().obtainMessage(e.getValue()));
            }
        }
    };

    private NetworkConnectivityListener(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The listener of the application; another application object (as each test has) gets its own. */
    public static synchronized NetworkConnectivityListener getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new NetworkConnectivityListener(context);
        }
        return sInstance;
    }

    private void updateState() {
        mState = NetWorkUtil.isNetworkConnected(mContext) ? State.CONNECTED : State.NOT_CONNECTED;
    }

    public synchronized void registerHandler(Handler handler, int what) {
        mHandlers.put(handler, what);
        if (!mListening) {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mListening = true;
        }
        updateState();
    }

    public synchronized void unregisterHandler(Handler handler) {
        mHandlers.remove(handler);
        if (mHandlers.isEmpty() && mListening) {
            mContext.unregisterReceiver(mReceiver);
            mListening = false;
        }
    }

    public State getState() {
        if (!mListening) {
            updateState();
        }
        return mState;
    }
}
