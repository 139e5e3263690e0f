/*
 * Builds the POST request for a contact department search; the constructor serializes
 * NSSearchDepartmentReqInfo to JSON and getRequest sends it as the body with caching off and no
 * progress display.
 */
package com.obvivex.tordara.base.net.searchdepartment;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSSearchDepartmentReq extends NSBaseRequest {

    private String bodyContent;
    /**
     * Reassigning this after construction does not change mUrl, which is built once in the
     * constructor.
     */
    public String url = "/cas/client";

    public NSSearchDepartmentReq(NSSearchDepartmentReqInfo info) {
        super(12810);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.contact.searchdepartment";
        bodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
