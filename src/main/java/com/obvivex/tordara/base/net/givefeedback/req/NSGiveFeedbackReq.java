/*
 * Builds the POST request that sends feedback. The constructor serializes the feedback info into a
 * JSON string, and getRequest attaches that string to the request the base class builds, with
 * caching off.
 */
package com.obvivex.tordara.base.net.givefeedback.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.givefeedback.bean.NSGiveFeedbackReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGiveFeedbackReq extends NSBaseRequest {
    public String url = "/cas/client";
    private String bodyContent;
    public NSGiveFeedbackReq(NSGiveFeedbackReqInfo giveFeedbackReqInfo) {
        super(12304);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.basic.givefeedback";
        // Serialized once at construction, so edits to the info object afterwards are not sent.
        bodyContent = NSJsonUtil.toJsonString(giveFeedbackReqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Runs first so the base class sets up mRequest; the cast below throws ClassCastException
        // unless that request is a PostRequest.
        super.getRequest();
        ((PostRequest)mRequest).
                upJson(bodyContent)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(false);
        return mRequest;
    }


}
