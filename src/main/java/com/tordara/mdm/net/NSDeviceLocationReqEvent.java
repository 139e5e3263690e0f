package com.tordara.mdm.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * Reports the device's location to the MDM server.
 */
public class NSDeviceLocationReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSDeviceLocationReqEvent(NSDeviceLocation location) {
        super(22040);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.mdm.reportlocation";
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
        mBodyContent = NSJsonUtil.toJsonString(location);
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
