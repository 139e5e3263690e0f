package com.belrazo.binder.sync;

import com.belrazo.isdk.BinderSdkConfig;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.impl.MxBinderSdkImpl;

/**
 * Holds the binder SDK of the current meeting. createBinderSdk builds and initialises a new one
 * and makes it current; entities and loaders read it through getSdk.
 */
public final class BinderSdkProvider {
    private static MxBinderSdk sSdk;

    private BinderSdkProvider() {
    }

    public static synchronized MxBinderSdk createBinderSdk(BinderSdkConfig config) {
        MxBinderSdk sdk = new MxBinderSdkImpl();
        sdk.init(config);
        sSdk = sdk;
        return sdk;
    }

    public static synchronized MxBinderSdk getSdk() {
        return sSdk;
    }
}
