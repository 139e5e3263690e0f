package com.belrazo.meetsdk.network;

import com.belrazo.mxtp.MXNetworkProxy;

/**
 * Process-wide network proxy for the media engines. getProxy is null while no proxy is set,
 * which means direct connections.
 */
public class ProxySettings {
    private static final ProxySettings INSTANCE = new ProxySettings();

    private MXNetworkProxy proxy;

    private ProxySettings() {
    }

    public static ProxySettings getInstance() {
        return INSTANCE;
    }

    public MXNetworkProxy getProxy() {
        return proxy;
    }

    public void setProxy(MXNetworkProxy proxy) {
        this.proxy = proxy;
    }
}
