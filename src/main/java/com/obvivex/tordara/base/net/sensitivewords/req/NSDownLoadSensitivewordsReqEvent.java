/*
 * Builds a download request for the sensitive-words file from a full caller-given URL, not
 * getBaseUrl, plus a local directory and file name kept in base-class fields.
 */
package com.obvivex.tordara.base.net.sensitivewords.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.GetRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSDownLoadSensitivewordsReqEvent extends NSBaseRequest {
    public String url;

    public NSDownLoadSensitivewordsReqEvent(String url,String downloadPath, String downloadFileName) {
        super(274464);
        mUrl = url;
        this.downloadPath = downloadPath;
        this.downloadFileName = downloadFileName;
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.DOWNLOAD;
    }

    @Override
    public Request getRequest() {
        // The cast expects the DOWNLOAD method to yield a GetRequest; the download runs in the
        // background with no cache and no progress display.
        super.getRequest();
        ((GetRequest) mRequest).setDoInBackground(true).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
