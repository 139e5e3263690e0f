package com.belrazo.isdk;

/**
 * Proxy settings for the binder client, handed to the native init and reconnect calls.
 */
public class BinderSdkProxyConfig {
    public boolean httpEnabled;
    public boolean socket5Enabled;
    public boolean httpsEnabled;
    public boolean isSuccessed;
    public int tryCounts;
    public String proxy = "";
    public int port;
    public boolean authentication;
    public String name = "";
    public String pass = "";

    @Override
    public String toString() {
        return "proxy=" + proxy + ":" + port + " http=" + httpEnabled + " https=" + httpsEnabled
                + " socks5=" + socket5Enabled + " auth=" + authentication;
    }
}
