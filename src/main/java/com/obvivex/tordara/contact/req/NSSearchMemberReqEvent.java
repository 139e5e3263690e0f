/*
 * Builds the POST request for a member search. The constructor sets the base URL plus
 * "/cas/client", the method name and the POST verb, and turns the search info into a JSON string.
 * getRequest calls the base first, then adds the body with NO_CACHE and progress display turned
 * off, so every search runs without a progress indicator.
 */
package com.obvivex.tordara.contact.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.contact.model.NSSearchMemberReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 搜索成员后台请求
 */
public class NSSearchMemberReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSSearchMemberReqEvent(NSSearchMemberReqInfo searchMemberReqInfo) {

        super(12805);
        mUrl = this.getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.contact.searchmember";
        mBodyContent = NSJsonUtil.toJsonString(searchMemberReqInfo);
        super.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {

        // Must come before the cast below, which reads the mRequest this call prepares.
        super.getRequest();

        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(mBodyContent)
                .cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }

}
