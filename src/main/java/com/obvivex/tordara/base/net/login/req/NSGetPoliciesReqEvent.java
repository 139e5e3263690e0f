/*
 * Builds the POST request for policies tied to a screen resolution. The body is a JSONObject built
 * in the constructor, and getRequest attaches it, runs the request in the background and turns
 * caching off.
 */
package com.obvivex.tordara.base.net.login.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

public class NSGetPoliciesReqEvent extends NSBaseRequest {
    public String url = "/cas/client";
    private JSONObject bodyContent;

    public NSGetPoliciesReqEvent(String resolution) {
        super(12311);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.basic.getpolicies";
        // The body is built by hand as a single "resolution" entry rather than serialized from a
        // bean, so it is kept as a JSONObject instead of a string.
        JSONObject jsonObject = new JSONObject();
        NSJsonUtil.putString(jsonObject, "resolution", resolution);
        bodyContent = jsonObject;
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;


    }

    @Override
    public Request getRequest() {
        // Runs first so the base class sets up mRequest; the cast needs a PostRequest or it throws
        // ClassCastException.
        super.getRequest();
        ((PostRequest) mRequest)
                .upJson(bodyContent)
                .
                        setDoInBackground(true)
                .cacheMode(CacheMode.NO_CACHE)

                .setShowProgress(false);

        return mRequest;
    }

}
