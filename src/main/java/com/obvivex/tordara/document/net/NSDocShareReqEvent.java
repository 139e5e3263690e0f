/*
 * Sends a document-share request as a JSON POST to /cas/client, with the share targets taken from
 * an NSDocShareReqInfo. The constructor fixes all request data; getRequest has the base class
 * build the request first and then attaches the body with caching off.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * doc共享请求
 *
 */

public class NSDocShareReqEvent extends NSBaseRequest {
    private String mBodyContent;

    public NSDocShareReqEvent(NSDocShareReqInfo shareReqInfo) {
        super(0);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.doc.documentshare";
        mBodyContent = NSJsonUtil.toJsonString(shareReqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Must run first, because mRequest is read right after it.
        super.getRequest();
        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
