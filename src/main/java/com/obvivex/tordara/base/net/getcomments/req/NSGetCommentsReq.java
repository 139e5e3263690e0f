/*
 * Builds a POST request that sends a comments request bean, serialized to JSON, to the shared
 * client endpoint under a fixed method name. The constructor fills the inherited fields, and
 * getRequest attaches the stored body.
 */
package com.obvivex.tordara.base.net.getcomments.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.getcomments.bean.NSGetCommentsReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetCommentsReq extends NSBaseRequest {
    private String url = "/cas/client";

    private String bodyContent;

    public NSGetCommentsReq(NSGetCommentsReqInfo nsGetCommentsReqInfo) {
        super(14089);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.subscription.getcomments";
        bodyContent = NSJsonUtil.toJsonString(nsGetCommentsReqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Unlike the channel-list request, this one never calls setShowProgress, so the progress
        // setting stays as the base request left it.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
