/*
 * Builds the POST request for vcard info. Unlike the sibling requests, it sets no JSON body of its
 * own, so the endpoint and the method name are what identify the call.
 */
package com.obvivex.tordara.base.net.getvcard.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetVcardInfoReq extends NSBaseRequest {
    public String url = "/cas/client";
    public NSGetVcardInfoReq() {
        super(12292);
        // Base URL plus the shared "/cas/client" path; the mMethod string selects the vcard call
        // on that endpoint.
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.basic.getvcardinfo";
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;

    }

    @Override
    public Request getRequest() {
        // Runs first so the base class sets up mRequest; the cast needs it to be a PostRequest or
        // it throws ClassCastException.
        super.getRequest();
        ((PostRequest) mRequest).
                cacheMode(CacheMode.NO_CACHE).
                setShowProgress(false);
        return mRequest;

    }


}
