/*
 * Lists a folder's contents by POSTing an NSGetDocumentListReqInfo as JSON to /cas/client, passing
 * 13569 to the base constructor as the search call does. The body is serialized once in the
 * constructor, so later edits to the info object are not sent. getRequest attaches it, uncached,
 * after the base class builds the request.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 获取文档列表
 *
 */

public class NSGetDocumentListReqEvent extends NSBaseRequest {
    private String mBodyContent;

    public NSGetDocumentListReqEvent(NSGetDocumentListReqInfo nsGetDocumentListReqInfo) {
        super(13569);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.doc.getdocumentlist";
        mBodyContent = NSJsonUtil.toJsonString(nsGetDocumentListReqInfo);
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
