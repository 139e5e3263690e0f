package com.obvivex.tordara.base.net.checknotice.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.checknotice.bean.NSCheckNoticeReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * Marks notices read on the server (request 13826, answered by NSCheckNoticeRsp, 1602).
 */
public class NSCheckNoticeReq extends NSBaseRequest {
    private String url = "/cas/client";
    private String bodyContent;

    public NSCheckNoticeReq(NSCheckNoticeReqInfo reqInfo) {
        super(13826);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.notice.checknotice";
        bodyContent = NSJsonUtil.toJsonString(reqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
