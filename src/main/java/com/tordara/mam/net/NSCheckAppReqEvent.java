/*
 * Builds the POST request for the app-version check, sending the given JSON body to the client
 * endpoint under the given base URL with caching turned off.
 */
package com.tordara.mam.net;

import com.tordara.appnestsso.http.tordara.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

/**
 * 检查app升级的请求event
 */
public class NSCheckAppReqEvent extends NSBaseRequest {
    private JSONObject mBodyContent;

    public NSCheckAppReqEvent(JSONObject updateInfo, String url) {
        super(13063);
        this.mBodyContent = updateInfo;
        this.mUrl = url + "/cas/client";
        this.mMethod = "tordara.client.app.checkappversion";
    }

    @Override
    public Request getRequest() {
        // The parent call must run first so that mRequest exists; it is then cast to PostRequest
        // before the JSON body is attached.
        super.getRequest();
        ((PostRequest) mRequest)
                .upJson(mBodyContent)
                .cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }

}
