/*
 * Builds the POST call that requests an identify code, using the same endpoint and JSON-body
 * pattern as the other client requests. The constructor fixes the URL, method name and body, and
 * getRequest attaches the body after the base class has built the request.
 */
package com.obvivex.tordara.base.net.getidentifycode.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetIdentifyCodeReq extends NSBaseRequest {

    private String bodyContent;

    /**
     * This field is set right after super returns, before the constructor body reads it. It is
     * public and not final, but it is read only in the constructor, so changing it afterwards does
     * not alter mUrl.
     */
    public String url = "/cas/client";

    public NSGetIdentifyCodeReq(NSGetIdentifyCodeReqInfo reqInfo) {
        super(16641);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.identifycode.get";
        bodyContent = NSJsonUtil.toJsonString(reqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
