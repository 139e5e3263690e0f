/*
 * Builds a GET request for the workbench template. It sends no body, and getRequest turns caching
 * off on the request the base class builds.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetTemplateReqEvent extends NSBaseRequest {
    public NSGetTemplateReqEvent() {
        super(12314);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.basic.getworkbenchtemplate";
        // GET is set explicitly here, while the other requests in this package that set a method
        // choose POST.
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.GET;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        mRequest.cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
