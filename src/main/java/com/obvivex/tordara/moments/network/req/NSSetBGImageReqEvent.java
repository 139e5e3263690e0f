/*
 * Builds a POST request that sets a background image, sending the given info as JSON to the shared
 * client endpoint. The body is serialized once in the constructor. getRequest applies it with
 * caching off, so the change is always sent to the server.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSSetBGImageReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 设置背景图片
 */
public class NSSetBGImageReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSSetBGImageReqEvent(NSSetBGImageReqInfo info) {
        super(14339);
        this.mUrl = getBaseUrl() + "/cas/client";
        this.mMethod = "tordara.client.qz.bgimage.set";
        mBodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // The base call must come first; the cast that follows relies on the POST method chosen in
        // the constructor.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
