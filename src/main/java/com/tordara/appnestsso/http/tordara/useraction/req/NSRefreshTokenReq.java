/*
 * Builds a POST request that sends a caller-supplied JSON body to the refresh-token endpoint at
 * baseUrl plus "/cas/client", with caching disabled and no progress display.
 */
package com.tordara.appnestsso.http.tordara.useraction.req;

import com.tordara.appnestsso.http.tordara.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

public class NSRefreshTokenReq extends NSBaseRequest {

    private JSONObject bodyContent;
    public NSRefreshTokenReq(JSONObject bodyContent, String baseUrl) {
        super(14594);
        this.bodyContent = bodyContent;
        mUrl = baseUrl + "/cas/client";
        mMethod = "tordara.client.basic.refreshtoken";
    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }

    @Override
    public Request getRequest() {
        // Must run first because the base call prepares mRequest, which is then cast to
        // PostRequest and given the body.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
