/*
 * Describes a background download of a loading image. The constructor takes the full URL and the
 * target path and file name, and getRequest sets options on the request the base class builds for
 * the DOWNLOAD method.
 */
package com.obvivex.tordara.base.net.login.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.GetRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSDownLoadLoadingImgReqEvent extends NSBaseRequest {
    public String url;
    public NSDownLoadLoadingImgReqEvent(String url, String downloadPath, String downloadFileName) {
        super(12312);
        // The URL is used as given, not joined to getBaseUrl(), and no mMethod is set.
        mUrl = url;
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.DOWNLOAD;
        this.downloadPath = downloadPath;
        this.downloadFileName = downloadFileName;
    }

    @Override
    public Request getRequest() {
        // The cast needs the base class to have built a GetRequest for this download; otherwise it
        // throws ClassCastException.
        super.getRequest();
        ((GetRequest)mRequest)
                .
                        setDoInBackground(true)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(false);
        return mRequest;
    }

}
