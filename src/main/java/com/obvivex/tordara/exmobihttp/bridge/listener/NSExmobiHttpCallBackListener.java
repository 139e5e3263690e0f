package com.obvivex.tordara.exmobihttp.bridge.listener;

import org.json.JSONObject;

/**
 * How an ExMobi gateway request reports back to its H5 page; type is the page's callback id.
 */
public interface NSExmobiHttpCallBackListener {

    void callBackSuccess(int type, JSONObject result);

    void callBackFail(int type, JSONObject result, String error);

    /** Resolves a page's file path (res:, absolute or relative) for the app. */
    String getFileFullPath(String fileName, String appId);

    void callBackRequestProgress(int type, JSONObject result);

    void callBackResponseProgress(int type, JSONObject result);
}
