/*
 * Builds the POST request that likes a piece of content. The constructor serializes the like info
 * into a JSON string, and getRequest attaches that string to the request the base class builds.
 */
package com.obvivex.tordara.base.net.likecontent.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.likecontent.bean.NSLikeContentReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSLikeContentReq extends NSBaseRequest {
    private String url = "/cas/client";
    private String bodyContent;
    public NSLikeContentReq(NSLikeContentReqInfo likeContentReqInfo){
        super(14088);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.subscription.like";
        // Serialized here, once, so later changes to the info object do not change the body.
        bodyContent = NSJsonUtil.toJsonString(likeContentReqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Runs first so the base class sets up mRequest; the cast needs a PostRequest or it throws
        // ClassCastException.
        super.getRequest();
        ((PostRequest)mRequest)
                .upJson(bodyContent)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(false);
        return mRequest;
    }

}
