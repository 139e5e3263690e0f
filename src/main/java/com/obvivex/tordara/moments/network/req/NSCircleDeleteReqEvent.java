/*
 * Builds the POST that deletes a moments circle; the JSON body is fixed at construction and
 * attached, uncached, in getRequest.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSCircleDeleteReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 删除朋友圈
 */
public class NSCircleDeleteReqEvent extends NSBaseRequest {

    /**
     * 请求体
     */
    private String mBodyContent;

    public NSCircleDeleteReqEvent(NSCircleDeleteReqInfo info) {
        super(14356);
        mUrl = getBaseUrl() + "/cas/client";
        // Shares /cas/client with the other events; this method name is what marks the call as a
        // circle delete.
        mMethod = "tordara.client.qz.circles.delete";

        this.mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        // Progress is not turned off here, unlike the follow event.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
