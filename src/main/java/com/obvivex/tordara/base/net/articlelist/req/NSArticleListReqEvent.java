/*
 * Builds the POST request for the article list call. The constructor serializes the request info
 * and sets the URL, method name and HTTP method. getRequest raises the shared version header value
 * around the base build and selects cache-first-then-network delivery before it returns mRequest.
 */
package com.obvivex.tordara.base.net.articlelist.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSArticleListReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSArticleListReqEvent(NSArticleListReqInfo info) {
        super(14342);

        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.article.list";

        mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // build this request with API version 1.2, then restore the default 1.0
        HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE = "1.2";
        // Run between the two static assignments so this request is built with version 1.2. The
        // value is reset to 1.0 after the body is attached, so requests built afterwards use the
        // default.
        super.getRequest();

        ((PostRequest<String>) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).setShowProgress(false);
        HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE = "1.0";
        return mRequest;
    }

}
