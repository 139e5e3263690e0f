/*
 * Builds the checkconfig POST for one ecid: the constructor puts ecid into a JSONObject body, and
 * getRequest attaches that object to the base request with caching off.
 */
package com.obvivex.tordara.base.net.setting.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

/**
 * 校验是否支持AppNest介入
 */
public class NSCheckConfigReqEvent extends NSBaseRequest {

    private String url = "/cas/client";
    private JSONObject bodyContent;

    public NSCheckConfigReqEvent(String ecid) {
        super(12291);
        this.mUrl = getBaseUrl() + url;
        this.mMethod = "tordara.client.basic.checkconfig";
        JSONObject object = new JSONObject();
        // The body stays a JSONObject holding the single ecid key, not a JSON string as in the
        // other requests here.
        NSJsonUtil.putString(object,"ecid",ecid);
        this.bodyContent = object;
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Runs before the cast below, which assumes mRequest is a PostRequest; no setShowProgress
        // call follows, so that setting stays as the base request left it.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE);

        return mRequest;
    }
}
