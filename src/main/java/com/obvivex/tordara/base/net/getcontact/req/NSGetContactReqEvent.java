/*
 * Builds the POST request that fetches contacts: the constructor fixes the endpoint, the method
 * name and a JSON body, and getRequest attaches that body to the request the base class builds.
 */
package com.obvivex.tordara.base.net.getcontact.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.getcontact.bean.NSGetContactReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetContactReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSGetContactReqEvent(NSGetContactReqInfo getContactReqInfo) {
        super(12801);
        mUrl = getBaseUrl()+ "/cas/client";
        mMethod = "tordara.client.contact.getcontact";
        // The body is serialized once here, so changes made to the info object after construction
        // are not sent.
        mBodyContent=NSJsonUtil.toJsonString(getContactReqInfo);
        httpMethod= NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest)mRequest).upJson(mBodyContent).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        return mRequest;
    }

}
