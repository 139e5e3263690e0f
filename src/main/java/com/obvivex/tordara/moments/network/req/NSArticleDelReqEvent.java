/*
 * Builds the POST that deletes a moments article: the constructor turns the info into a JSON
 * string once, and getRequest attaches it to the request the base class builds, with no caching
 * and no progress indicator.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSArticleDelReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 删除朋友圈文章
 */
public class NSArticleDelReqEvent extends NSBaseRequest {

    /**
     * 请求体
     */
    private String mBodyContent;

    public NSArticleDelReqEvent(NSArticleDelReqInfo info) {
        super(14350);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.article.delete";
        // Serialized here, so changes made to info after construction are not sent.
        this.mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
