/*
 * Builds the POST that subscribes to a channel, using the subscription method name rather than a
 * basic one; the constructor turns NSSubscribeChannelInfo into a JSON string and getRequest
 * attaches it with caching off.
 */
package com.obvivex.tordara.base.net.subscribechannel.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.subscribechannel.bean.NSSubscribeChannelInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 订阅频道
 */
public class NSSubscribeChannelReq extends NSBaseRequest {
    private String url = "/cas/client";
    private String bodyContent;

    public NSSubscribeChannelReq(NSSubscribeChannelInfo info) {
        super(14083);
        this.mUrl = getBaseUrl() + url;
        this.mMethod = "tordara.client.subscription.subscribe";
        this.bodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Runs before the cast so that mRequest is set up by the base class; no setShowProgress
        // call follows, so that setting stays as the base request left it.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
