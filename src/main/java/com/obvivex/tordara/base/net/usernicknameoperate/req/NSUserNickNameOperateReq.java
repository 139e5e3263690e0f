/*
 * Builds the nickname-operation POST. The constructor serializes the request info to a JSON string
 * and fixes the endpoint and the dotted method name. getRequest attaches that string as the body
 * once the base class has built the request, with caching and the progress display off.
 */
package com.obvivex.tordara.base.net.usernicknameoperate.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.usernicknameoperate.bean.NSUserNickNameOperateReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSUserNickNameOperateReq extends NSBaseRequest {
    private String bodyContent;
    public String url = "/cas/client";

    /***
     * 构造方法
     *
     * @param reqInfo 请求参数
     */
    public NSUserNickNameOperateReq(NSUserNickNameOperateReqInfo reqInfo) {
        super(12305);
        mUrl = getBaseUrl() + url;
        // Concatenates to the single method name tordara.client.basic.usernicknameoperate.
        mMethod = "tordara.client" + "." + "basic" + "." + "usernicknameoperate";
        // Serialized once here, so the body reflects reqInfo as it was at construction.
        bodyContent = NSJsonUtil.toJsonString(reqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Creates mRequest; the cast below depends on POST being set in the constructor.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }

}
