/*
 * Builds a POST request that sends a person-info bean, serialized to JSON, to the shared client
 * endpoint under a fixed method name. The constructor fills the inherited URL, method and
 * HTTP-method fields, and getRequest later attaches the stored body.
 */
package com.obvivex.tordara.base.net.editpersoninfo.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.editpersoninfo.bean.NSEditPersonReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSEditPersonInfoReq extends NSBaseRequest {
    private String url = "/cas/client";

    private String bodyContent;

    public NSEditPersonInfoReq(NSEditPersonReqInfo nsEditPersonReqInfo) {
        super(12804);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.contact.editpersonalinfo";
        bodyContent = NSJsonUtil.toJsonString(nsEditPersonReqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // The base call runs first because the following cast, JSON body and settings are applied
        // to the mRequest it leaves behind. Caching and the progress display are turned off.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
