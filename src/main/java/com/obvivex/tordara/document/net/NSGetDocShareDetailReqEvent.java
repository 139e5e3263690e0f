/*
 * Asks which members and departments a folder or document is shared with, by POSTing an
 * NSGetDocShareDetailReqInfo as JSON to /cas/client. The body is serialized once in the
 * constructor. getRequest attaches it without caching after the base class builds the request, and
 * leaves the progress display setting untouched.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 获取分享的成员
 *
 */

public class NSGetDocShareDetailReqEvent extends NSBaseRequest {
    private String mBodyContent;

    public NSGetDocShareDetailReqEvent(NSGetDocShareDetailReqInfo reqInfo) {
        super(0);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.doc.getdocsharedetail";
        mBodyContent = NSJsonUtil.toJsonString(reqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
