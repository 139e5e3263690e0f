/*
 * Builds a POST that saves the common-apps setting. The body is built entirely by the caller and
 * stored unchanged. getRequest sends it with no cache and no progress display.
 */
package com.obvivex.tordara.calendar.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

/**
 * 设置常用应用
 */
public class NSSetCollectionAppReq extends NSBaseRequest {
    public String url = "/cas/client";
    private JSONObject bodyContent;

    public NSSetCollectionAppReq(JSONObject bodyContent) {
        super(17172);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.calendar.appset";
        // Kept by reference, not copied; this class neither checks nor adds any keys.
        this.bodyContent = bodyContent;
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
