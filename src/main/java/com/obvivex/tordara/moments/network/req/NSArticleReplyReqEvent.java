/*
 * Builds the POST that posts a reply to a moments article and, as a side effect of construction,
 * reports a comment click to NSUAAManager.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;
import com.obvivex.tordara.uaa.NSUAAManager;

/**
 * 回复朋友圈文章
 */
public class NSArticleReplyReqEvent extends NSBaseRequest {

    /**
     * 请求体
     */
    private String mBodyContent;

    public NSArticleReplyReqEvent(NSArticleReplyReqInfo info) {
        super(14345);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.article.reply";
        this.mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
        // Runs in the constructor, not when the request is sent, so each event created logs one
        // "moment_comment" click with its localized label even if it is never executed or the
        // request fails.
        NSUAAManager.getInstance(NSSDKApplication.getApplicationContext()).onHostClickEvent("moment_comment", NSUtils.getString(R.string.moment_comment));
    }


    @Override
    public Request getRequest() {
        // The body is attached with no caching and no progress indicator.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
