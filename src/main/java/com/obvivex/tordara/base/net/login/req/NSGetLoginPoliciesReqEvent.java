/*
 * Builds the POST request for login policies. The constructor serializes the client id and version
 * bean into a JSON string, and getRequest attaches that string to the request the base class
 * builds, with caching and the progress display off.
 */
package com.obvivex.tordara.base.net.login.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.login.bean.NSGetLoginPoliciesReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetLoginPoliciesReqEvent extends NSBaseRequest {
    private String url = "/cas/client";
    private String bodyContent;

    public NSGetLoginPoliciesReqEvent(NSGetLoginPoliciesReqInfo loginPoliciesInfo) {
        super(12290);
        // Same "/cas/client" endpoint as the other calls; the mMethod string selects login
        // policies.
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.basic.getloginpolicies";
        // Serialized once at construction, so changes to the bean afterwards are not sent.
        bodyContent = NSJsonUtil.toJsonString(loginPoliciesInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Runs first so the base class sets up mRequest; the cast throws ClassCastException unless
        // it is a PostRequest.
        super.getRequest();
        ((PostRequest)mRequest)
                .upJson(bodyContent)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(false);

        return mRequest;
    }

}
