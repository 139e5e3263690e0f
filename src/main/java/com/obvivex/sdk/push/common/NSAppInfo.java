/*
 * Process-wide singleton holding the package name, check key, and register and connection URLs
 * that are used to build and sign registration requests; init loads the package name and check key
 * once, after which mReady stops reloads.
 */
package com.obvivex.sdk.push.common;

import android.content.Context;

public class NSAppInfo {

    private static NSAppInfo sInstance;

    private boolean mReady = false;
    private String mPackageName;
    private String mCheckKey;
    /**
     * Starts empty rather than null, though setRegisterUrl accepts whatever preferences return, so
     * readers test for both.
     */
    private String mRegisterUrl = "";
    private String mConnectionUrl = "";

    public static NSAppInfo getInstance() {
        if (sInstance == null) {
            sInstance = new NSAppInfo();
        }
        return sInstance;
    }

    private NSAppInfo() {
    }

    /**
     * Loads only while mReady is false; setReady(false) makes the next init reload.
     */
    public void init(Context context) {
        if (!mReady) {
            loadMobileInfo(context);
            mReady = true;
        }
    }

    private void loadMobileInfo(Context context) {
        mPackageName = context.getPackageName();
        mCheckKey = "pns";
    }

    public boolean isReady() {
        return mReady;
    }

    public void setReady(boolean ready) {
        mReady = ready;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getCheckKey() {
        return mCheckKey;
    }

    public void setCheckKey(String checkKey) {
        mCheckKey = checkKey;
    }

    public String getRegisterUrl() {
        return mRegisterUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.mRegisterUrl = registerUrl;
    }

    public String getConnectionUrl() {
        return mConnectionUrl;
    }

    public void setConnectionUrl(String connectionUrl) {
        this.mConnectionUrl = connectionUrl;
    }
}
