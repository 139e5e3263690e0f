/*
 * Builds the user-info request. The constructor serializes the NSUserInfoReqInfo to a JSON string
 * once and fixes the endpoint, the qz userinfo method name and POST. getRequest posts that string
 * with no cache and no progress display.
 */
package com.obvivex.tordara.base.net.userinfo.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.userinfo.bean.NSUserInfoReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSUserInfoReqEvent extends NSBaseRequest {

    private String mBodyContent;


    public NSUserInfoReqEvent(NSUserInfoReqInfo reqInfo) {
        super(14353);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.qz.userinfo";
        // The body is captured as a string here, so later changes to reqInfo do not reach the
        // request.
        mBodyContent = NSJsonUtil.toJsonString(reqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Must run first so mRequest exists, and is a PostRequest, before the body is attached.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }

}
