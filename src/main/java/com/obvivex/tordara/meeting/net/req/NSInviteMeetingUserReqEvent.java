/*
 * Builds the invite-meeting-user call, id 16388, as a JSON POST to /cas/client. The constructor
 * serializes the info, and getRequest attaches it to mRequest without caching.
 */
package com.obvivex.tordara.meeting.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.meeting.net.model.NSInviteMeetingUserReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSInviteMeetingUserReqEvent extends NSBaseRequest {

    /**
     * Holds the JSON text of the info as it was at construction. getRequest sends this string, not
     * the live object.
     */
    private String mBodyContent;

    public NSInviteMeetingUserReqEvent(NSInviteMeetingUserReqInfo bodyContent) {
        // request id
        super(16388);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.meeting.inviteuser";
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
