/*
 * Builds the POST request for the star-contact operate call. It has the same URL and body handling
 * as the other contact requests, plus a progress flag. The constructor sets the method name and
 * POST verb and turns the request info into a JSON string. getRequest calls the base first, then
 * adds the JSON body, NO_CACHE and the current progress flag to the PostRequest.
 */
package com.obvivex.tordara.contact.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.contact.model.NSOperateStarContactReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 星标联系人操作后台请求
 */
public class NSOperateStarContactReqEvent extends NSBaseRequest {

    private String mBodyContent;
    /**
     * Defaults to true. It is read only inside getRequest, so setShowProgress must be called
     * before that to change the request.
     */
    private boolean mShowProgress = true;

    public NSOperateStarContactReqEvent(NSOperateStarContactReqInfo operateStarContactReqInfo){

        super(12808);
        mUrl = this.getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.contact.staruser.operate";
        mBodyContent = NSJsonUtil.toJsonString(operateStarContactReqInfo);
        super.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    public boolean isShowProgress() {
        return mShowProgress;
    }

    public void setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
    }

    @Override
    public Request getRequest(){

        // Runs first so that mRequest is prepared before it is cast and filled below.
        super.getRequest();

        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(mShowProgress);
        return mRequest;
    }

}
