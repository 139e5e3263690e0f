/*
 * Builds a POST request that sends the given circle message list query as JSON to the shared
 * client endpoint. Cached data is served first and then refreshed from the network. Progress
 * display is always turned off here, and callers have no setter to enable it.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSCircleMessageReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 圈子消息列表请求
 */
public class NSCircleMessageReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSCircleMessageReqEvent(NSCircleMessageReqInfo info) {
        super(14361);
        this.mUrl = getBaseUrl() + "/cas/client";
        this.mMethod = "tordara.client.qz.circles.msg";
        // Serialized once here, so changes to info after construction do not reach the body.
        mBodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .setShowProgress(false);
        return mRequest;
    }
}
