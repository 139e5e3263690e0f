/*
 * Builds a POST request to the shared client endpoint that asks for a QR-code URL. The constructor
 * sets the inherited fields, and getRequest only turns off caching and the progress display.
 */
package com.obvivex.tordara.base.net.getclientqrcodeurl.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetClientQRCodeUrlReq extends NSBaseRequest {
    public String url = "/cas/client";

    public NSGetClientQRCodeUrlReq() {
        super(12309);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.basic.getclientqrcodeurl";
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Unlike the other requests here, no upJson body is attached.
        super.getRequest();
        ((PostRequest) mRequest).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
