/*
 * Builds the POST request that fetches the to-do list. The constructor fixes the endpoint, method
 * name and JSON body, and getRequest later adds the body and options to the request the base class
 * builds.
 */
package com.obvivex.tordara.base.net.gettodolist.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.gettodolist.bean.NSGetToDoListReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetToDoListReq extends NSBaseRequest {
    private String url = "/cas/client";
    private String bodyContent;
    public NSGetToDoListReq(NSGetToDoListReqInfo getToDoListReqInfo) {
        super(13313);
        // The path is appended to getBaseUrl(), so the request goes to the shared "/cas/client"
        // endpoint, and mMethod names the call.
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.todo.gettodolist";
        // The body is turned into a string once, here, so later changes to the info object never
        // reach the request.
        bodyContent = NSJsonUtil.toJsonString(getToDoListReqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Runs first so the base class sets up mRequest; the cast below throws ClassCastException
        // unless that request is a PostRequest.
        super.getRequest();
        ((PostRequest)mRequest)
                .upJson(bodyContent)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(false);
        return mRequest;
    }

}
