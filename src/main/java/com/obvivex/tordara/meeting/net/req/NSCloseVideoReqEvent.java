/*
 * Builds the close-video call, id 16389, as a JSON POST to /cas/client. The constructor serializes
 * the body, and getRequest attaches it to mRequest without caching.
 */
package com.obvivex.tordara.meeting.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.meeting.net.model.NSCloseVideoReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSCloseVideoReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSCloseVideoReqEvent(NSCloseVideoReqInfo bodyContent) {
        // request id
        super(16389);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.meeting.closevideo";
        mBodyContent = NSJsonUtil.toJsonString(bodyContent);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Called before the cast below reads mRequest. That cast expects a PostRequest, which
        // matches the POST method chosen in the constructor.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
