/*
 * Plain holder for a proxy's host, port, enabled protocols and credentials; toString shows only
 * host and port.
 */
package com.belrazo.mxtp;

public class MXNetworkProxy {
    public String proxy = "";
    public int port;
    public boolean httpEnabled;
    public boolean httpsEnabled;
    public boolean socket5Enabled;
    public String name = "";
    public String pass = "";
    public boolean authorization;

    @Override
    public String toString() {
        return  "NetWork proxy is " + proxy + ":" + port;
    }
}
