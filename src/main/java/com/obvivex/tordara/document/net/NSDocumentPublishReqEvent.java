/*
 * Reports a document publish by POSTing an NSDocumentPublishReqInfo as JSON to /cas/client. The
 * body is serialized once in the constructor, so edits to reqInfo after that are not sent.
 * getRequest lets the base class build the request, then attaches the body with caching and the
 * progress display off, as the forward-log call does.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * docPublish文档统计接口
 */
public class NSDocumentPublishReqEvent extends NSBaseRequest {
    private String mBodyContent;

    public NSDocumentPublishReqEvent(NSDocumentPublishReqInfo reqInfo) {
        super(0);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.doc.documentpublish";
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
