/*
 * Sends a doc-forward log record as a JSON POST to the /cas/client endpoint. The constructor fixes
 * the URL, method name, body and verb; getRequest lets the base class build the request, then
 * attaches the body with caching and the progress display turned off.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * docforward文件统计接口
 */
public class NSDocForwardForLogReqEvent extends NSBaseRequest {
    private String mBodyContent;

    public NSDocForwardForLogReqEvent(NSDocForwardForLogReqInfo reqInfo) {
        super(0);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.doc.docforwardforlog";
        // Serialized once here, so later edits to reqInfo never reach the request.
        mBodyContent = NSJsonUtil.toJsonString(reqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
