/*
 * Builds a POST request that uploads a raw byte array as a stream-typed body to an IM server path,
 * with caching off.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp.bean;

import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.model.HttpParams;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import okhttp3.MediaType;

public class NSUploadReqEvent extends NSBaseRequest {
    /**
     * Kept by reference and sent unchanged; the array is not copied, so changes made before
     * getRequest reach the upload.
     */
    private byte[] data;
    private MediaType mediaType = HttpParams.MEDIA_TYPE_STREAM;

    public NSUploadReqEvent(int msgNo, byte[] data, String reqPath) {
        super(msgNo);
        // reqPath is appended to the API URL as-is.
        mUrl = NSIMCommService.getInstance().getIMServerApiUrl() + reqPath;
        this.data = data;
    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }


    @Override
    public Request getRequest() {
        super.getRequest();

        ((PostRequest) mRequest).upBytes(data, mediaType).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
