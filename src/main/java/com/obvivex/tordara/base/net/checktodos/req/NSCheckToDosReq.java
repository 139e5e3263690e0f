/*
 * Builds the POST request that checks for to-do items. The endpoint, method name and JSON body are
 * fixed in the constructor. Unlike the other requests here, getRequest also turns off the progress
 * display, so the call can run without visible feedback.
 */
package com.obvivex.tordara.base.net.checktodos.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.checktodos.bean.NSCheckToDosReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 检查待办的请求消息
 */
public class NSCheckToDosReq extends NSBaseRequest {

    private String url = "/cas/client";
    private String bodyContent;

    public NSCheckToDosReq(NSCheckToDosReqInfo info) {
        super(13314);
        this.mUrl = getBaseUrl() + url;
        this.mMethod = "tordara.client.todo.checktodos";
        bodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        // The base call runs first. The chained call then sends the body uncached and sets
        // setShowProgress(false), so no progress indicator appears for this request.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
