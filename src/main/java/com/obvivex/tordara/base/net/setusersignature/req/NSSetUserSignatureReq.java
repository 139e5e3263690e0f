/*
 * Builds the POST that sets the user's signature from a JSON string of NSSetUserSignatureReqInfo;
 * getRequest configures the base request with that body and with caching off.
 */
package com.obvivex.tordara.base.net.setusersignature.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.setusersignature.bean.NSSetUserSignatureReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSSetUserSignatureReq extends NSBaseRequest {
    private String url = "/cas/client";
    private String bodyContent;

    public NSSetUserSignatureReq(NSSetUserSignatureReqInfo info) {
        super(12307);
        this.mUrl = getBaseUrl() + url;
        this.mMethod = "tordara.client.basic.setusersignature";
        this.bodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Runs before the cast below, which assumes mRequest is a PostRequest; unlike the nickname
        // and default-page requests, this one passes true to setShowProgress.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(true);
        return mRequest;
    }
}
