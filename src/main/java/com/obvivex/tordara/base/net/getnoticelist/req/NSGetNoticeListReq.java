/*
 * Builds the POST request for the notice list. The constructor serializes the request info to JSON
 * once and fixes the endpoint and method name. getRequest lets the base class build mRequest, then
 * attaches that JSON body, turns off caching and hides the progress indicator.
 */
package com.obvivex.tordara.base.net.getnoticelist.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSGetNoticeListReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetNoticeListReq extends NSBaseRequest
{
    private String bodyContent;
    private String url = "/cas/client";

    public NSGetNoticeListReq(NSGetNoticeListReqInfo reqInfo)
    {
        super(13825);
        mUrl = getBaseUrl() + url;
        this.mMethod = "tordara.client.notice.list";
        this.bodyContent = NSJsonUtil.toJsonString(reqInfo);

        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest()
    {
        // Must come first, since the next line casts and configures the mRequest built here.
        super.getRequest();
        ((PostRequest)mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
