/*
 * Builds the POST login request. The constructor serializes an NSLoginInfo into a JSON string,
 * setHttpHeaders adds a version header, and getRequest attaches the body to the request the base
 * class builds, with caching off.
 */
package com.obvivex.tordara.base.net.login.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.login.bean.NSLoginInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSLoginReqEvent extends NSBaseRequest {
    private String url = "/cas/client";
    private String bodyContent;

    public NSLoginReqEvent(NSLoginInfo loginInfo) {
        super(12289);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.basic.login";
        // The whole NSLoginInfo, password included, is serialized here once, so edits to it
        // afterwards do not reach the body.
        bodyContent = NSJsonUtil.toJsonString(loginInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    protected void setHttpHeaders(HttpHeaders headers) {
        headers.put("Tordara_Version", HttpHeaders.HEAD_KEY_TORDARA_NEW_VERSION_VALUE);
    }

    @Override
    public Request getRequest() {
        // Runs first so the base class sets up mRequest; the cast below throws ClassCastException
        // unless that request is a PostRequest.
        super.getRequest();
        ((PostRequest) mRequest)
                .upJson(bodyContent)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(false);

        return mRequest;
    }

}
