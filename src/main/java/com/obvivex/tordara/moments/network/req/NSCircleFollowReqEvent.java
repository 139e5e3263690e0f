/*
 * Builds the POST that follows a user in a moments circle, serializing the info to JSON at
 * construction and attaching it in getRequest.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 添加关注朋友圈用户
 */
public class NSCircleFollowReqEvent extends NSBaseRequest {

    /**
     * 请求体
     */
    private String mBodyContent;

    public NSCircleFollowReqEvent(NSCircleFollowReqInfo info) {
        super(14358);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.circles.follow";

        this.mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        // Must run before the cast, which works on the mRequest it leaves; this body goes out
        // uncached with progress hidden, whereas the remove event leaves progress untouched.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
