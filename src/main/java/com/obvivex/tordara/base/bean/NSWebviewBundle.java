package com.obvivex.tordara.base.bean;

import android.os.Message;

/**
 * Interactive information between apps. It lets a third-party application pass data to the WebView.
 * 应用之间的交互信息，提供三方应用向webView传递数据。
 */
public class NSWebviewBundle extends NSBaseBundleInfo {

    public String url;
    public NSAppParam nsAppParam;
    /**
     * Set only by the Message constructor; url is then null, and vice versa.
     */
    public Message message;
    public String appid;

    public NSWebviewBundle(String url) {
        this.url = url;
    }

    public NSWebviewBundle(Message message){
        this.message = message;
    }
}
