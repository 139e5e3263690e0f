/*
 * Builds the POST request for the desktop apps, sending an NSGetDeskAppReqInfo as JSON to the
 * client endpoint. The body is serialized once in the constructor. Unlike the other app requests
 * here, getRequest also calls setShowProgress(false) on the request, besides turning caching off.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetDeskAppReqEvent extends NSBaseRequest {
    private String mBodyContent;

    public NSGetDeskAppReqEvent(NSGetDeskAppReqInfo info) {
        super(13059);

        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.app.getdeskapps";
        mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) (mRequest)).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
