/*
 * Builds the POST request that asks for member information. The constructor fixes the endpoint and
 * method name and serializes the caller's info object to a JSON string. getRequest then attaches
 * that string to the request prepared by the base class, serving cache first and skipping the
 * progress indicator.
 */
package com.obvivex.tordara.base.net.getmembers.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.getmembers.bean.NSGetMembersReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetMembersReq extends NSBaseRequest {

    private String mBodyContent;

    public NSGetMembersReq(NSGetMembersReqInfo info) {
        super(12803);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.contact.getmemberinfos";
        mBodyContent = NSJsonUtil.toJsonString(info);
        //准备参数
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        // The cast relies on super.getRequest() having left a PostRequest in mRequest. The body
        // was serialized once in the constructor, so changes made to the info object afterwards
        // are not sent.
        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(mBodyContent)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)  //缓存先行方案  没有缓存时，走网络
                .setShowProgress(false);
        return mRequest;
    }
}
