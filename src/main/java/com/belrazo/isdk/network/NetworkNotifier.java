package com.belrazo.isdk.network;

import com.belrazo.isdk.MxBinderSdk;

import java.util.Observable;

/**
 * Process-wide source of network type changes. Observers receive the new MxBinderSdk.NetworkType
 * as the update argument.
 */
public class NetworkNotifier extends Observable {
    private static final NetworkNotifier INSTANCE = new NetworkNotifier();

    private NetworkNotifier() {
    }

    public static NetworkNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyNetworkType(MxBinderSdk.NetworkType type) {
        setChanged();
        notifyObservers(type);
    }
}
