/*
 * Describes a background download of an ad image. The full URL, target path and file name come
 * from the caller, and getRequest sets options on the request the base class builds.
 */
package com.obvivex.tordara.base.net.login.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSDownloadAdImgReqEvent extends NSBaseRequest {
    public String url;
    public NSDownloadAdImgReqEvent(String url, String downloadPath, String downloadFileName) {
        super(12313);
        // Taken as a complete URL, not appended to getBaseUrl(), and no mMethod is set.
        mUrl = url;
        this.downloadPath = downloadPath;
        this.downloadFileName = downloadFileName;
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.DOWNLOAD;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        // There is no cast here, so setDoInBackground, cacheMode and setShowProgress are called
        // through the base Request type.
        mRequest
                .
                        setDoInBackground(true)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(false);

        return mRequest;
    }

}
