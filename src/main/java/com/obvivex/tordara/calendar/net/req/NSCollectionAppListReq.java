/*
 * Builds a POST that fetches the common-apps list. The caller supplies the whole JSON body, which
 * is stored as given. getRequest attaches it with no cache and no progress display.
 */
package com.obvivex.tordara.calendar.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

/**
 * 常用应用列表
 */
public class NSCollectionAppListReq extends NSBaseRequest {
    public String url = "/cas/client";
    private JSONObject bodyContent;

    public NSCollectionAppListReq(JSONObject bodyContent) {
        super(17171);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.calendar.applist";
        // The caller's object is kept by reference, not copied; nothing here checks or adds to its
        // content.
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
