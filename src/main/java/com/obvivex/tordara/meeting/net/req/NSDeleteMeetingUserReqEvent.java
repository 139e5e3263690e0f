/*
 * Builds the delete-meeting-user call, id 16387, as a JSON POST to /cas/client. The constructor
 * stores the JSON text of the info, and getRequest attaches it to mRequest with caching turned
 * off.
 */
package com.obvivex.tordara.meeting.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.meeting.net.model.NSDeleteMeetingUserReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSDeleteMeetingUserReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSDeleteMeetingUserReqEvent(NSDeleteMeetingUserReqInfo bodyContent) {
        // request id
        super(16387);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.meeting.deleteuser";
        mBodyContent = NSJsonUtil.toJsonString(bodyContent);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // The base version must run before the cast. The cast relies on mRequest being a
        // PostRequest, as the POST method set above implies.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
