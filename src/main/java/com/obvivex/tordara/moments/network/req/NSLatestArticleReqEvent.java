/*
 * Builds a POST request for the latest circle articles, serializing the given query to JSON once
 * at construction and sending it to the shared client endpoint. Each getRequest call applies the
 * body with caching off and progress display hidden. As a result the fetch always goes to the
 * network and shows no progress.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSLatestArticleReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 圈子最新帖子请求。
 */
public class NSLatestArticleReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSLatestArticleReqEvent(NSLatestArticleReqInfo info) {
        super(14362);
        this.mUrl = getBaseUrl() + "/cas/client";
        this.mMethod = "tordara.client.qz.article.latest";
        mBodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(false);
        return mRequest;
    }
}
