package com.tordara.mam.net;

import com.tordara.appnestsso.http.tordara.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

/**
 *描述:检查应用版本请求相关
 */

public class NSCheckAppReqEvent extends NSBaseRequest {

    private JSONObject mBodyContent;

    /**
     * The body JSON is sent as-is, and the endpoint is always baseURL plus "/cas/client".
     */
    public NSCheckAppReqEvent(JSONObject body,String baseURL) {
        // 13063 is passed to the base request as this request's number.
        super(13063);
        mBodyContent = body;
        mUrl = baseURL+"/cas/client";
        // The server dispatches on this method name, because every call shares the same
        // "/cas/client" URL.
        mMethod = "tordara.client.app.checkappversion";

    }

    @Override
    public Request getRequest() {
        // The base call must run first because it creates mRequest, which is cast to PostRequest
        // on the next line.
        super.getRequest();
        ((PostRequest)mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        // NO_CACHE makes every version check reach the server.
        return mRequest;
    }
}
