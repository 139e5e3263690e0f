/*
 * Builds a POST request that asks the shared client endpoint for the background image list, with
 * the given query info serialized to JSON in the constructor. getRequest attaches that body in
 * cache-first mode, so a stored list can be returned before the network reply arrives.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSGetBGImageListReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 获取背景图片列表
 */
public class NSGetBGImageListReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSGetBGImageListReqEvent(NSGetBGImageListReqInfo info) {
        super(14337);
        this.mUrl = getBaseUrl() + "/cas/client";
        this.mMethod = "tordara.client.qz.bgimage.list";
        mBodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        return mRequest;
    }
}
