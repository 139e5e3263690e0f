/*
 * Builds a POST request that sends a channel-list request bean, serialized to JSON, to the shared
 * client endpoint under a fixed method name. The constructor fills the inherited fields, and
 * getRequest attaches the stored body.
 */
package com.obvivex.tordara.base.net.getchannellist.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.getchannellist.bean.NSGetChannelListReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetChannelListReq extends NSBaseRequest {
    private String url = "/cas/client";

    private String bodyContent;

    public NSGetChannelListReq(NSGetChannelListReqInfo nsGetChannelListReqInfo) {
        super(14081);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.subscription.getchannellist";
        bodyContent = NSJsonUtil.toJsonString(nsGetChannelListReqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // The base call runs first so that mRequest exists before the cast, the JSON body and the
        // no-cache and no-progress settings are applied.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
