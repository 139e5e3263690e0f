/*
 * Builds the body-less POST request that asks for the push flag: the constructor fixes the URL and
 * method name, and getRequest takes the request the base class creates and disables caching and
 * the progress indicator on it.
 */
package com.obvivex.tordara.base.net.getpushflag.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetPushFlagReq extends NSBaseRequest {

    /**
     * Read only in the constructor, so changing it afterwards does not alter mUrl.
     */
    public String url = "/cas/client";

    public NSGetPushFlagReq() {
        super(12295);
        mUrl = getBaseUrl() + url;
        this.mMethod = "tordara.client.basic.getpushflag";
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        mRequest.cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }

}
