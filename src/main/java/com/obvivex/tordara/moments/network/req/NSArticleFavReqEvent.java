/*
 * Builds the POST that favorites or unfavorites a moments article, sending the info serialized to
 * JSON when the event is constructed.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSArticleFavReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 收藏/取消收藏朋友圈文章
 */
public class NSArticleFavReqEvent extends NSBaseRequest {

    /**
     * 请求体
     */
    private String mBodyContent;

    public NSArticleFavReqEvent(NSArticleFavReqInfo info) {
        super(14349);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.article.fav";
        this.mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        /**
         * 构建请求时使用接口版本 1.1，构建后恢复为 1.0
         */
        HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE = "1.1";
        // super.getRequest() runs between the two assignments to the static
        // HEAD_KEY_TORDARA_VERSION_VALUE, so this build sees 1.1; moving either assignment changes
        // which version this request or requests built later are given.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE = "1.0";
        return mRequest;
    }
}
