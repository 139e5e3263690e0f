/*
 * Searches documents by POSTing an NSDocumentSearchReqInfo as JSON to /cas/client. It passes 13569
 * to the base constructor, the same number NSGetDocumentListReqEvent uses. The body is fixed at
 * construction; getRequest adds it, uncached, after the base class builds the request.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 文档search
 *
 */
public class NSDocumentSearchReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSDocumentSearchReqEvent(NSDocumentSearchReqInfo documentSearchReqInfo) {
        super(13569);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.doc.documentsearch";
        mBodyContent = NSJsonUtil.toJsonString(documentSearchReqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(mBodyContent)
                .cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
