/*
 * Builds the request that removes a followed user from a circle, sending a caller-supplied
 * JSONObject as its body.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

/**
 * 移除关注朋友圈用户
 */
public class NSCircleFollowRemoveReqEvent extends NSBaseRequest {

    /**
     * 请求体
     */
    private JSONObject mBodyContent;

    public NSCircleFollowRemoveReqEvent(JSONObject obj) {
        super(14360);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.circles.follow.remove";

        // Stored by reference, so edits to obj made before getRequest is called are what gets
        // sent. Unlike the other events, no httpMethod is assigned in this constructor.
        this.mBodyContent = obj;
    }


    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
