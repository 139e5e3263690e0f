/*
 * Builds the POST request for a keyword search over apps, sending an NSGetAppListForKeywordReqInfo
 * as JSON. The constructor fixes the URL, the method name and the body. getRequest runs the base
 * build first, then casts mRequest to PostRequest, attaches the body and turns caching off for
 * each call.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetAppListForKeywordReqEvent extends NSBaseRequest {
    private String mBodyContent;

    public NSGetAppListForKeywordReqEvent(NSGetAppListForKeywordReqInfo info){
        super(13062);
        mUrl = getBaseUrl()+"/cas/client";
        mMethod = "tordara.client.app.getapplistforkeyword";
        mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        // cache
        ( (PostRequest)(mRequest) ).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
