/*
 * Builds the POST that sets the user's default page: the constructor fixes the endpoint, the
 * method name and a JSON string of the request info, and getRequest finishes the base request with
 * that body.
 */
package com.obvivex.tordara.base.net.setdefaultpage.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.setdefaultpage.bean.NSSetDefaultPageReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSSetDefaultPageReq extends NSBaseRequest {
    /**
     * Path appended to getBaseUrl() in the constructor; mUrl is built once there, so changing url
     * afterwards has no effect on the request.
     */
    public String url = "/cas/client";
    private String bodyContent;

    public NSSetDefaultPageReq(NSSetDefaultPageReqInfo info) {
        super(12310);
        this.mUrl = getBaseUrl() + url;
        this.mMethod = "tordara.client.basic.setdefaultpage";
        this.bodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // The lines below cast and configure mRequest, so the base call comes first; the body goes
        // out uncached and without a progress display.
        super.getRequest();

        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);

        return mRequest;
    }
}
