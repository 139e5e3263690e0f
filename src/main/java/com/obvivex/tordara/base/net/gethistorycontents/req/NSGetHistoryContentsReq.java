/*
 * Builds the POST call for the history-mode content list, using its own command number and method
 * name but the same endpoint and JSON-body pattern as the refresh request. getRequest lets the
 * base class build the request first and then attaches the body with caching off.
 */
package com.obvivex.tordara.base.net.gethistorycontents.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.gethistorycontents.bean.NSGetHistoryContentsReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 获取内容列表，历史模式
 */
public class NSGetHistoryContentsReq extends NSBaseRequest {

    private String url = "/cas/client";

    private String bodyContent;

    public NSGetHistoryContentsReq(NSGetHistoryContentsReqInfo reqInfo) {
        super(14085);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.subscription.gethistory";
        bodyContent = NSJsonUtil.toJsonString(reqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
