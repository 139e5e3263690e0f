/*
 * Builds the POST call that asks for one content item's status. The constructor sets the endpoint,
 * method name and JSON body from NSGetContentStatusReqInfo. getRequest later attaches that body to
 * the request built by the base class, with caching off and no progress shown.
 */
package com.obvivex.tordara.base.net.getcontentstatus.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.getcontentstatus.bean.NSGetContentStatusReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetContentStatusReq extends NSBaseRequest {

    private String url = "/cas/client";

    private String bodyContent;

    public NSGetContentStatusReq(NSGetContentStatusReqInfo reqInfo) {
        super(14086);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.subscription.getcontentstatus";
        // Serialized once here, so later edits to reqInfo are not sent.
        bodyContent = NSJsonUtil.toJsonString(reqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // This must run before the chain below, which works on the mRequest left by the base
        // class. The cast holds because the method is set to POST.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
