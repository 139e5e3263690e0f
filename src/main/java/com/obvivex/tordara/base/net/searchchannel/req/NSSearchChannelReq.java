/*
 * Builds the POST request for a channel subscription search: the constructor serializes the
 * request info to JSON once and fixes the URL and method name, and getRequest attaches that JSON
 * as the body.
 */
package com.obvivex.tordara.base.net.searchchannel.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.searchchannel.bean.NSSearchChannelReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSSearchChannelReq extends NSBaseRequest {

    private String bodyContent;
    private String url = "/cas/client";

    public NSSearchChannelReq(NSSearchChannelReqInfo searchChannelReqInfo) {
        super(14082);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.subscription.search";
        bodyContent = NSJsonUtil.toJsonString(searchChannelReqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Runs the base setup before mRequest is cast to PostRequest and given the JSON body, with
        // caching off and no progress display.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
