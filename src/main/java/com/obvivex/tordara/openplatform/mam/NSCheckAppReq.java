/*
 * Builds the POST request for the app version check. It sends the JSON body prepared by
 * NSOpenPlatform.checkAppVersion to the base URL's /cas/client path, with the method name
 * tordara.client.app.checkappversion.
 */
package com.obvivex.tordara.openplatform.mam;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

public class NSCheckAppReq extends NSBaseRequest {
    private JSONObject mBodyContent;

    /**
     * 构造请求，主要是添加RequestMsgType
     */
    public NSCheckAppReq(JSONObject content) {
        super(17410);
        mBodyContent = content;
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.app.checkappversion";
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }


    /**
     * @return 请求
     */
    @Override
    public Request getRequest() {
        // super.getRequest() must run first to create mRequest. The cast to PostRequest relies on
        // the POST method set in the constructor, and NO_CACHE makes every check go to the server.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);//设置提交的参数

        return mRequest;
    }

}
