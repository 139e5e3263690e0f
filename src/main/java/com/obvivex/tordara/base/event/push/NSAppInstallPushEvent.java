/*
 * Push event for app installs; it hands its message array straight to the base class.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;

/**
 * 应用安装 推送event
 */
public class NSAppInstallPushEvent extends NSPushEvent{

    public NSAppInstallPushEvent(JSONArray messages) {
        super(messages);
    }
}
