/*
 * Builds the POST request for the concern list. It builds the URL inline rather than from a field.
 * getRequest uses cache-first mode with the progress display off.
 */
package com.obvivex.tordara.base.net.concernlist.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.concernlist.bean.NSConcernListReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSConcernListReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSConcernListReqEvent(NSConcernListReqInfo info) {
        super(14341);
        // The URL is built inline, unlike the sibling requests, which keep the suffix in a field.
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.concern.list";
        mBodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // With OkGo's FIRST_CACHE_THEN_REQUEST, a cached copy is delivered first and the network
        // result follows, so callbacks can fire twice for one request.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).setShowProgress(false);
        return mRequest;
    }

}
