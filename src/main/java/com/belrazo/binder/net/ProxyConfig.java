/*
 * Process-wide static proxy settings, which WebSocketClient reads each time it connects.
 */
package com.belrazo.binder.net;

public class ProxyConfig {

    public static boolean enabled = false;

    public static String host = "";

    public static int port = 0;

    public static String username = "";

    public static String password = "";
}
