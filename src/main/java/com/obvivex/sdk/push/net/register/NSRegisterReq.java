/*
 * Builds the POST request that registers a push client: the constructor fixes the URL, method name
 * and JSON body, and getRequest attaches that body to the request the base class builds.
 */
package com.obvivex.sdk.push.net.register;

import android.content.Context;

import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;
import com.obvivex.sdk.push.net.NSBaseRequest;

/**
 * 注册接口的请求参数类
 */
public class NSRegisterReq extends NSBaseRequest {

    private String mBodyContent;

    public NSRegisterReq(Context context, NSRegisterReqInfo registerReqInfo) {
        super(context, 1);
        mUrl = getBaseUrl() + "/pns/client";
        mMethodName = "tordara.pns.client.register";

        // Serialised once here, so changes made to registerReqInfo after construction are not
        // sent.
        mBodyContent = NSJsonUtil.toJsonString(registerReqInfo);

        httpMethod = HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Must run first so mRequest exists; the cast below throws unless the base class built it
        // as a PostRequest.
        super.getRequest();

        ((PostRequest)mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);

        return mRequest;
    }
}
