package com.obvivex.tordara.more.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.more.net.bean.NSCheckIdentifyCodeReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 校验短信验证码请求事件; on success the server binds the phone to the account.
 */
public class NSCheckIdentifyCodeReqEvent extends NSBaseRequest {

    private String jsonObject;

    public NSCheckIdentifyCodeReqEvent(NSCheckIdentifyCodeReqInfo reqInfo) {
        super(16642);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.identifycode.check";
        jsonObject = NSJsonUtil.toJsonString(reqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(jsonObject).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
