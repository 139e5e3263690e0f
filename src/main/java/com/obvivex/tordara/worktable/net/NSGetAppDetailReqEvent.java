/*
 * Builds the POST request for one app's detail, sending an NSGetAppDetailReqInfo as JSON to the
 * client endpoint. The body is serialized once in the constructor, so later changes to info are
 * not sent. getRequest adds the body to the request the base class builds, with caching off.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetAppDetailReqEvent extends NSBaseRequest {
    private String mBodyContent;

    public NSGetAppDetailReqEvent(NSGetAppDetailReqInfo info){
        super(13058);

        mUrl = getBaseUrl()+"/cas/client";
        mMethod = "tordara.client.app.getappdetail";

        mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        // cache
        ( (PostRequest)(mRequest) ).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
