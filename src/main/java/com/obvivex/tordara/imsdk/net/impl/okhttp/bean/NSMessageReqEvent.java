/*
 * Builds the JSON POST request for an IM message to a server path, with caching off and a
 * background flag passed on to the request.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp.bean;

import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.model.HttpParams;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import okhttp3.MediaType;

public class NSMessageReqEvent extends NSBaseRequest {
    private String bodyContent;
    /**
     * Copied onto the request only inside getRequest, so it must be set before that call to take
     * effect.
     */
    protected boolean doInBackground = false;
    private MediaType mediaType = HttpParams.MEDIA_TYPE_JSON;

    public NSMessageReqEvent(int msgNo, String bodyContent, String url) {
        super(msgNo);
        // The url argument is a path appended to the server API URL without a separator.
        mUrl = NSIMCommService.getInstance().getIMServerApiUrl() + url;
        this.bodyContent = bodyContent;
    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }

    public boolean isDoInBackground() {
        return doInBackground;
    }

    public void setDoInBackground(boolean doInBackground) {
        this.doInBackground = doInBackground;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).setDoInBackground(doInBackground);
        ((PostRequest) mRequest).upString(bodyContent, mediaType).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }

}
