/*
 * Builds the POST request for the to-do app update check. The constructor fixes the endpoint and
 * the method name and serializes the info bean to JSON. getRequest then sends that JSON as the
 * uncached body.
 */
package com.obvivex.tordara.base.net.checktodoinfo.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.checktodoinfo.bean.NSCheckToDoReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 检查待办应用更新的请求消息
 */
public class NSCheckToDoInfoReq extends NSBaseRequest {

    private String url = "/cas/client";
    private String bodyContent;

    public NSCheckToDoInfoReq(NSCheckToDoReqInfo info) {
        super(13315);
        // The suffix field is already initialized here, because field initializers run right after
        // the super call.
        this.mUrl = getBaseUrl() + url;
        this.mMethod = "tordara.client.todo.checktodoinfo";
        bodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        // The base request must exist before the PostRequest cast and the body attachment below.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
