/*
 * Builds the POST request that asks the server to check a password. The constructor sets the
 * endpoint and the method name, and turns the info bean into JSON once. getRequest lets the base
 * class prepare the request, then attaches that JSON as the body with caching turned off.
 */
package com.obvivex.tordara.base.net.checkpassword.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.checkpassword.bean.NSCheckPasswordReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 检查密码的请求消息
 *
 */

public class NSCheckPasswordReq extends NSBaseRequest {

    // 具体请求的url即后缀
    public String url = "/cas/client";
    private String bodyContent;

    public NSCheckPasswordReq(NSCheckPasswordReqInfo info) {
        super(12308);
        // Field initializers run after super(...) returns, so url already holds its suffix when it
        // is appended here.
        this.mUrl = getBaseUrl() + url;
        this.mMethod = "tordara.client.basic.checkpassword";
        bodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;

    }

    @Override public Request getRequest() {
        // The base call must come first. The cast below assumes mRequest is then a PostRequest,
        // which matches the POST httpMethod chosen in the constructor.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
