package com.obvivex.tordara.base.net.getidentifycode.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

/**
 * Opens the bind-phone screen; type says where it was opened from and whether binding is forced.
 */
public class NSGetIdentifyCodeBundleInfo extends NSBaseBundleInfo {
    public static final int LOGIN_BIND = 1;
    public static final int LOGIN_BIND_FORCE = 2;
    public static final int WELCOME_BIND = 3;
    public static final int WELCOME_BIND_FORCE = 4;
    public static final int SETTING_BIND_NEW = 5;
    public static final int SETTING_BIND_CHANGE = 6;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
