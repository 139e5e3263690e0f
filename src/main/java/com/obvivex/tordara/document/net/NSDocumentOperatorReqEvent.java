/*
 * Sends one folder or document operation (the class comment lists create, delete, rename, move,
 * copy and save) as a JSON POST to /cas/client. The constructor serializes the
 * NSDocumentOperatorReqInfo right away and passes 13570 to the base constructor. getRequest
 * attaches that body, with caching disabled, after the base class creates the request.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 文档操作（新建文件夹/删除/重命名/移动/复制/保存到cloud）
 *
 */
public class NSDocumentOperatorReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSDocumentOperatorReqEvent(NSDocumentOperatorReqInfo documentOperatorReqInfo) {
        super(13570);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.doc.documentoperator";
        mBodyContent = NSJsonUtil.toJsonString(documentOperatorReqInfo);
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
