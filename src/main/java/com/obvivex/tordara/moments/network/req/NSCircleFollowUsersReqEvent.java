/*
 * Builds a POST request that sends the given follow-users info as JSON to the shared client
 * endpoint, under its own method name and request code. The constructor serializes the info once,
 * so later edits to that object are not sent. The progress flag can be changed at any point before
 * getRequest, which is where it is read.
 */
package com.obvivex.tordara.moments.network.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowUsersReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 圈子关注用户请求
 */
public class NSCircleFollowUsersReqEvent extends NSBaseRequest {

    private String mBodyContent;
    /**
     * Defaults to true, so progress is shown unless setShowProgress(false) is called before
     * getRequest.
     */
    private boolean mShowProgress = true;

    public NSCircleFollowUsersReqEvent(NSCircleFollowUsersReqInfo info) {
        super(14359);
        this.mUrl = getBaseUrl() + "/cas/client";
        this.mMethod = "tordara.client.qz.circles.follow.users";
        mBodyContent = NSJsonUtil.toJsonString(info);
        this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    public boolean isShowProgress() {
        return mShowProgress;
    }

    public void setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
    }

    @Override
    public Request getRequest() {
        // The base call runs first so that mRequest exists; the cast to PostRequest matches the
        // POST method chosen in the constructor.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .setShowProgress(mShowProgress);
        return mRequest;

    }
}
