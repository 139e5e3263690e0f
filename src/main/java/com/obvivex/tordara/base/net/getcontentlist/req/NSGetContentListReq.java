/*
 * Builds the POST call for the content-list refresh. The constructor fixes the endpoint, method
 * name and JSON body once. getRequest, called later, lets the base class build the request and
 * then attaches that body with caching off and no progress shown.
 */
package com.obvivex.tordara.base.net.getcontentlist.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSGetContentListReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 获取内容列表，刷新模式
 */
public class NSGetContentListReq extends NSBaseRequest {

    private String url = "/cas/client";

    private String bodyContent;

    public NSGetContentListReq(NSGetContentListReqInfo reqInfo) {
        super(14084);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.subscription.getcontentlist";
        // The body is turned into a string once here, so changes made to reqInfo after
        // construction do not reach the request.
        bodyContent = NSJsonUtil.toJsonString(reqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // The base call comes first because the chained settings below act on the mRequest it
        // leaves. The cast to PostRequest matches the POST method chosen in the constructor.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
