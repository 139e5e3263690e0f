/*
 * Builds the request for the app category list. It sends no body and sets only the URL and the
 * method name, and getRequest turns caching off on the request the base class builds.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetAppCategoryListReqEvent extends NSBaseRequest {
    public NSGetAppCategoryListReqEvent(){
        super(13060);
        mUrl = getBaseUrl()+"/cas/client";
        mMethod = "tordara.client.app.getappcategorylist";
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        mRequest.cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
