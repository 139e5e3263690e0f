/*
 * Builds the POST that publishes a moments article, with the info serialized to JSON when the
 * event is constructed.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSArticlePublishReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 发布朋友圈文章
 */
public class NSArticlePublishReqEvent extends NSBaseRequest {

    /**
     * 请求体
     */
    private String mBodyContent;

    public NSArticlePublishReqEvent(NSArticlePublishReqInfo info) {
        super(14352);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.article.publish";
        // Serialized once here; later edits to info are not sent.
        this.mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        // Caching is off, and unlike most events here setShowProgress is not called, so the
        // progress setting stays at whatever the base request holds.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
