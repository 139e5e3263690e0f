/*
 * Builds the POST that sets the push flag by turning an NSGetPushFlagInfo into the JSON body
 * string; getRequest then attaches that body to the base request with caching and progress display
 * off.
 */
package com.obvivex.tordara.base.net.setpushflag.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.getpushflag.bean.NSGetPushFlagInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSSetPushFlagReq extends NSBaseRequest {
    private String url = "/cas/client";
    private String bodyContent;

    public NSSetPushFlagReq(NSGetPushFlagInfo info) {
        super(12296);
        // The url field already holds its value here, since field initializers run right after
        // super(12296) and before this line.
        this.mUrl = getBaseUrl() + url;
        this.mMethod = "tordara.client.basic.setpushflag";
        this.bodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    @Override
    public Request getRequest() {
        super.getRequest();

        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
