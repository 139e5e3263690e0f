/*
 * Builds a POST request that sends a JSON string to an IM server path, with caching off, for the
 * given message number.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp.bean;

import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.model.HttpParams;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import okhttp3.MediaType;

public class NSCancelUploadReqEvent extends NSBaseRequest {
    private String data;
    private MediaType mediaType = HttpParams.MEDIA_TYPE_JSON;

    public NSCancelUploadReqEvent(int msgNo, String data, String path) {
        super(msgNo);
        // The path is appended to the server API URL as-is, with no separator inserted between
        // them.
        mUrl = NSIMCommService.getInstance().getIMServerApiUrl() + path;
        this.data = data;
    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }


    @Override
    public Request getRequest() {
        super.getRequest();

        ((PostRequest) mRequest).upString(data, mediaType).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
