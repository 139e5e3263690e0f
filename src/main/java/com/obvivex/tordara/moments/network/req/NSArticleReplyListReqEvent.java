/*
 * Builds the POST that fetches the comment list of a moments article from its JSON-serialized
 * info.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyListReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 评论列表
 */
public class NSArticleReplyListReqEvent extends NSBaseRequest {

    /**
     * 请求体
     */
    private String mBodyContent;

    public NSArticleReplyListReqEvent(NSArticleReplyListReqInfo info) {
        super(779);
        mUrl = getBaseUrl() + "/cas/client";
        // The URL is shared with the other events; this method name is what separates the
        // comment-list call from them.
        mMethod = "tordara.client.qz.article.replylist";
        this.mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        // Uses FIRST_CACHE_THEN_REQUEST like the like list, so a cached comment list may be
        // delivered before the fresh one and callbacks can fire for both.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).setShowProgress(false);
        return mRequest;
    }
}
