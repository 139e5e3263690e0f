/*
 * Builds the POST that creates a moments circle, with the info serialized to JSON in the
 * constructor and attached in getRequest.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSCircleCreateReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 创建朋友圈
 */
public class NSCircleCreateReqEvent extends NSBaseRequest {

    /**
     * 请求体
     */
    private String mBodyContent;

    public NSCircleCreateReqEvent(NSCircleCreateReqInfo info) {
        super(14354);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.circles.create";
        // Later edits to info are not sent.
        this.mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        // Only NO_CACHE is set here; setShowProgress is not called, so the progress setting is
        // left as the base request has it.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
