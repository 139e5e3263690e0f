/*
 * Saves a folder's document settings by POSTing an NSDocumentConfigReqInfo as JSON to /cas/client.
 * Unlike the forward and share calls, it passes the fixed number 13573 to the base constructor.
 * The body is serialized at construction, and getRequest attaches it with caching off after the
 * base class builds the request.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 文档设置
 *
 */
public class NSDocumentConfigReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSDocumentConfigReqEvent(NSDocumentConfigReqInfo docConfigReqInfo) {
        super(13573);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.doc.documentconfig";
        mBodyContent = NSJsonUtil.toJsonString(docConfigReqInfo);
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
