package com.obvivex.tordara.base.net.login.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

/**
 * Opens the main screen; type says whether it comes from the welcome screen (automatic login)
 * or from the login screen.
 */
public class NSMainFragmentBundleInfo extends NSBaseBundleInfo {
    public static final int WELCOME = 1;
    public static final int LOGIN = 2;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
