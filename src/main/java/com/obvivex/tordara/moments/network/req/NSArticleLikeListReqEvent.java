/*
 * Builds the POST that fetches the like list of a moments article, sending the info serialized to
 * JSON at construction.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSArticleLikeListReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 点赞列表
 */
public class NSArticleLikeListReqEvent extends NSBaseRequest {

    /**
     * 请求体
     */
    private String mBodyContent;

    public NSArticleLikeListReqEvent(NSArticleLikeListReqInfo info) {
        super(14344);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.article.likelist";
        this.mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        // Must run before the cast, which works on the mRequest this call leaves and assumes it is
        // a PostRequest. Unlike the like and delete events, caching here is
        // FIRST_CACHE_THEN_REQUEST, so a cached list can reach the callback before the network
        // one.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).setShowProgress(false);
        return mRequest;
    }
}
