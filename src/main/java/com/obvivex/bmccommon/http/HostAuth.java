package com.obvivex.bmccommon.http;

/**
 * Where and how a BMNS request goes: the credential sent in the Authorization header (with its
 * scheme, empty for none), the server base address and the API path.
 */
public class HostAuth {
    public final String mAuthToken;
    public final String mAuthScheme;
    public final String mHost;
    /** Port to use when the host address names none; null keeps the address as given. */
    public final String mPort;
    public final String mPath;

    public HostAuth(String authToken, String authScheme, String host, String port, String path) {
        mAuthToken = authToken;
        mAuthScheme = authScheme;
        mHost = host;
        mPort = port;
        mPath = path;
    }

    /** The Authorization header value: the bare token when the scheme is empty. */
    public String getAuthorization() {
        if (mAuthScheme == null || mAuthScheme.isEmpty()) {
            return mAuthToken;
        }
        return mAuthScheme + " " + mAuthToken;
    }

    /** Base address plus path; a host without a scheme is taken as plain http. */
    public String getUrl() {
        String base = mHost.contains("://") ? mHost : "http://" + mHost;
        int hostStart = base.indexOf("://") + 3;
        int hostEnd = base.indexOf('/', hostStart);
        if (hostEnd < 0) {
            hostEnd = base.length();
        }
        if (mPort != null && base.lastIndexOf(':', hostEnd) < hostStart) {
            base = base.substring(0, hostEnd) + ":" + mPort + base.substring(hostEnd);
        }
        if (base.endsWith("/") && mPath.startsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + mPath;
    }
}
