/*
 * Builds the POST request for a contact name search; the caller supplies a ready JSONObject, which
 * getRequest sends as the body.
 */
package com.obvivex.tordara.base.net.searchname.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

public class NSSearchNameReqEvent extends NSBaseRequest {
    private JSONObject mBodyContent;

    public NSSearchNameReqEvent(JSONObject bodyContent) {
        super(12806);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.contact.searchname";
        mBodyContent = bodyContent;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
