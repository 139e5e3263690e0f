/*
 * Builds the meeting-list call, id 16391, as a JSON POST to /cas/client. Unlike the other meeting
 * calls here, its getRequest also turns on show-progress for the request.
 */
package com.obvivex.tordara.meeting.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.meeting.net.model.NSGetUserMeetingsReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetUserMeetingsReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSGetUserMeetingsReqEvent(NSGetUserMeetingsReqInfo bodyContent) {
        // request id
        super(16391);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.meeting.get";
        mBodyContent = NSJsonUtil.toJsonString(bodyContent);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // The base version runs first. The stored body, NO_CACHE mode and the show-progress flag
        // are then applied to mRequest.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(true);
        return mRequest;
    }
}
