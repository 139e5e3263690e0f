package com.obvivex.sdk.push.util;

import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.common.NSPushLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Turns a vendor channel's notification into the TCP channel's message text: one JSON object with
 * type, param, title and content, which NSEventBroadcastReceiver's subclasses read.
 */
public class NSMessageUtil {

    /**
     * Huawei hands the sender's key-value pairs over as a JSON array of one-pair objects
     * ([{"type":"CAS_IM"},{"param":"..."}]); they are merged into one object.
     */
    public static String getMessageInfo(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        try {
            String text = message.trim();
            if (text.startsWith("{")) {
                return text;
            }
            JSONObject result = new JSONObject();
            JSONArray pairs = new JSONArray(text);
            for (int i = 0; i < pairs.length(); i++) {
                JSONObject pair = pairs.optJSONObject(i);
                if (pair != null) {
                    copy(pair, result);
                }
            }
            return result.toString();
        } catch (Exception e) {
            NSPushLog.d("Unreadable vendor message: " + e.getMessage());
            return "";
        }
    }

    /**
     * Meizu keeps the title and text apart from the sender's own payload, which holds type and
     * param.
     */
    public static String getMessageInfo(MzPushMessage message) {
        if (message == null) {
            return "";
        }
        JSONObject result = new JSONObject();
        try {
            String selfDefined = message.getSelfDefineContentString();
            if (!TextUtils.isEmpty(selfDefined)) {
                copy(new JSONObject(selfDefined), result);
            }
            result.put(NSConstants.KEY_TITLE, message.getTitle());
            result.put(NSConstants.KEY_CONTENT, message.getContent());
        } catch (Exception e) {
            NSPushLog.d("Unreadable Meizu message: " + e.getMessage());
        }
        return result.toString();
    }

    private static void copy(JSONObject from, JSONObject to) throws Exception {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
