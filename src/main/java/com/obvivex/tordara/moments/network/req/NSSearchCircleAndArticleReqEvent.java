/*
 * Builds a POST request for a combined circle and article search, sending the given query as JSON
 * to the shared client endpoint. While getRequest builds the request, it switches a shared static
 * version header value and then sets it again. The progress flag must be set before getRequest
 * reads it.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSSearchCircleAndArticleReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSSearchCircleAndArticleReqEvent extends NSBaseRequest {

    private String mBodyContent;
    /**
     * Defaults to false, so no progress is shown unless setShowProgress(true) is called.
     */
    private boolean mShowProgress;

    public NSSearchCircleAndArticleReqEvent(NSSearchCircleAndArticleReqInfo info) {
        super(14340);
        this.mUrl = getBaseUrl() + "/cas/client";
        this.mMethod = "tordara.client.qz.allsearch";
        mBodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    public void setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
    }

    @Override
    public Request getRequest() {
        // 构建此请求时临时使用 1.1 版本头，之后恢复为 1.0
        HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE = "1.1";
        // This call must stay between the two assignments so the request is built while the value
        // is 1.1.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(mShowProgress);
        HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE = "1.0";
        return mRequest;
    }
}
