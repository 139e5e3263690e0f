/*
 * Builds the POST request for a user search. The constructor sets the base URL plus "/cas/client",
 * the method name and the POST verb, and turns the search info into a JSON string once. getRequest
 * calls the base so mRequest is prepared, then adds the body with NO_CACHE. It passes no progress
 * setting, so the request keeps whatever progress default it already has.
 */
package com.obvivex.tordara.contact.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.contact.model.NSSearchUserReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 搜索联系人后台请求
 */
public class NSSearchUserReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSSearchUserReqEvent(NSSearchUserReqInfo searchUserReqInfo) {

        super(12807);
        mUrl = this.getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.contact.searchuser";
        mBodyContent = NSJsonUtil.toJsonString(searchUserReqInfo);
        super.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {

        super.getRequest();

        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(mBodyContent)
                .cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }

}
