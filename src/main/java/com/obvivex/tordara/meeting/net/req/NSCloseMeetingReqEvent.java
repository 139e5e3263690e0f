/*
 * Builds the close-meeting call, id 16390, as a JSON POST to /cas/client. The body is serialized
 * in the constructor and attached to mRequest in getRequest with no caching.
 */
package com.obvivex.tordara.meeting.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.meeting.net.model.NSCloseMeetingReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSCloseMeetingReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSCloseMeetingReqEvent(NSCloseMeetingReqInfo bodyContent) {
        // request id
        super(16390);
        mUrl = getBaseUrl() + "/cas/client";
        // Every meeting call here uses the same path, so this method name alone selects the close
        // operation.
        mMethod = "tordara.client.meeting.close";
        mBodyContent = NSJsonUtil.toJsonString(bodyContent);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
