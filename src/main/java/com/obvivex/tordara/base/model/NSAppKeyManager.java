package com.obvivex.tordara.base.model;

import android.content.Context;

import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSJsonUtil;

import org.json.JSONObject;

/**
 * Keys the app ships with, read once from assets/appkey.json: the AES key NSKAesUtil encrypts
 * passwords with and the WeChat app id.
 */
public class NSAppKeyManager {

    private static final String KEY_FILE = NSFileUtils.ASSETS_PREFIX + "appkey.json";

    private static NSAppKeyManager mInstance;

    private String aesKey;
    private String weixinAppId;

    public static synchronized NSAppKeyManager getInstance() {
        if (mInstance == null) {
            mInstance = new NSAppKeyManager();
        }
        return mInstance;
    }

    /**
     * A missing or unreadable file leaves the keys empty, so encryption fails until it exists.
     */
    public void readFromFile(Context context) {
        JSONObject json = NSJsonUtil.string2JsonObject(NSFileUtils.readFile(KEY_FILE, context));
        aesKey = NSJsonUtil.getString(json, "aeskey", "");
        weixinAppId = NSJsonUtil.getString(json, "weixinappid", "");
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }
}
