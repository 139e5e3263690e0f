/*
 * Builds the POST that likes a moments article; the info is serialized to JSON in the constructor
 * and attached in getRequest with no caching and the progress indicator off.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSArticleLikeReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 点赞朋友圈文章
 */
public class NSArticleLikeReqEvent extends NSBaseRequest {

    /**
     * 请求体
     */
    private String mBodyContent;

    public NSArticleLikeReqEvent(NSArticleLikeReqInfo info) {
        super(14343);
        mUrl = getBaseUrl() + "/cas/client";
        // All events here share the /cas/client URL, so this method name is the string that sets
        // the like call apart from the others.
        mMethod = "tordara.client.qz.article.like";
        this.mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
