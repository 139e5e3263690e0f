/*
 * Builds the POST request for the article detail call. The constructor serializes the request info
 * and sets the URL, method name and HTTP method. getRequest builds through the base class with the
 * shared version header value raised, and asks the cache layer to return a cached reply first and
 * then the network one.
 */
package com.obvivex.tordara.base.net.articledetail.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.articledetail.bean.NSArticleDetailReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSArticleDetailReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSArticleDetailReqEvent(NSArticleDetailReqInfo info) {
        super(14351);

        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.article.detail";

        mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // build this request with API version 1.2, then restore the default 1.0
        HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE = "1.2";
        // This call sits between the two assignments, so the base request is built while the
        // static value, which every request shares, reads 1.2. Requests built after this method
        // returns see 1.0 again.
        super.getRequest();

        ((PostRequest<String>) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).setShowProgress(false);
        HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE = "1.0";
        return mRequest;
    }

}
