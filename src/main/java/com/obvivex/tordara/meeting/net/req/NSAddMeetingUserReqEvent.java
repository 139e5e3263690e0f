/*
 * Builds the add-meeting-user call as a JSON POST to /cas/client. The constructor sets id 16386,
 * the URL, the method name and the body once. getRequest lets the base version run first, then
 * attaches the stored body to mRequest with caching disabled.
 */
package com.obvivex.tordara.meeting.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.meeting.net.model.NSAddMeetingUserReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSAddMeetingUserReqEvent extends NSBaseRequest {

    /**
     * Serialized once at construction, so later changes to the info object are not sent.
     */
    private String mBodyContent;

    public NSAddMeetingUserReqEvent(NSAddMeetingUserReqInfo bodyContent) {
        // request id
        super(16386);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.meeting.adduser";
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
