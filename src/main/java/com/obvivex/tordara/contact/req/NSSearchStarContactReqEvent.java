/*
 * Builds the POST request for a star-contact search. The URL, POST verb and JSON body are set in
 * the constructor, and the body is serialized from the search info at that point. getRequest calls
 * the base, then adds the body, NO_CACHE and mShowProgress. mShowProgress defaults to true and can
 * be changed through setShowProgress before getRequest runs.
 */
package com.obvivex.tordara.contact.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.contact.model.NSSearchStarContactReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 搜索星标联系人后台请求
 */
public class NSSearchStarContactReqEvent extends NSBaseRequest {

    private String mBodyContent;
    /**
     * Read only inside getRequest, so a later change has no effect on a request that has already
     * been built.
     */
    private boolean mShowProgress = true;

    public NSSearchStarContactReqEvent(NSSearchStarContactReqInfo searchStarContactReqInfo){

        super(12808);
        mUrl = this.getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.contact.staruser.search";
        mBodyContent = NSJsonUtil.toJsonString(searchStarContactReqInfo);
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

        super.getRequest();

        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(mShowProgress);
        return mRequest;
    }

}
