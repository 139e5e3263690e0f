/*
 * Builds the create-meeting call, id 16385, as a JSON POST to /cas/client. The constructor stores
 * the info as JSON text, and getRequest attaches that text to mRequest without caching.
 */
package com.obvivex.tordara.meeting.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.meeting.net.model.NSCreateMeetingReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSCreateMeetingReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSCreateMeetingReqEvent(NSCreateMeetingReqInfo bodyContent) {
        // request id
        super(16385);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.meeting.create";
        // If the info object changes after construction, the request still sends this earlier
        // snapshot.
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
