/*
 * Builds a POST request that sets the background image of a user's own circle, sending the given
 * info as JSON to the shared client endpoint. getRequest lets the base class build the request
 * first, then attaches the body fixed at construction and turns caching off.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSSetUserBGImageReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 设置个人圈的背景图片
 */
public class NSSetUserBGImageReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSSetUserBGImageReqEvent(NSSetUserBGImageReqInfo info) {
        super(14338);
        this.mUrl = getBaseUrl() + "/cas/client";
        this.mMethod = "tordara.client.qz.bgimage.user.set";
        // Later changes to info are not picked up, since only this string is sent.
        mBodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
