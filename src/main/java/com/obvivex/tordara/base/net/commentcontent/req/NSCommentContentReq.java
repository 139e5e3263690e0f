/*
 * Builds the POST request that submits a subscription comment. The constructor serializes the
 * comment info to JSON once, when the request is created, and fixes the endpoint and method name.
 * getRequest sends that stored body uncached, so later edits to the info bean are not picked up.
 */
package com.obvivex.tordara.base.net.commentcontent.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.commentcontent.bean.NSCommentContentReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSCommentContentReq extends NSBaseRequest {

    private String url = "/cas/client";
    private String bodyContent;

    public NSCommentContentReq(NSCommentContentReqInfo info) {
        super(14087);
        // This class appends the suffix field, which is already set once the super call returns.
        this.mUrl = getBaseUrl() + url;
        this.mMethod = "tordara.client.subscription.comment";
        bodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        // The base setup must come first, because the chained body and cache calls below act on
        // the resulting mRequest.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
