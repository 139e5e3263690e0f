package com.obvivex.tordara.openplatform.sso;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

/**
 * Asks the server for a third-party app's SSO token (tordara.client.basic.refreshtoken), as the
 * appnestsso SDK's request of that name does, through the app's own HTTP stack.
 */
public class NSRefreshTokenReq extends NSBaseRequest {

    private JSONObject mBodyContent;

    public NSRefreshTokenReq(JSONObject bodyContent) {
        super(14594);
        mBodyContent = bodyContent;
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.basic.refreshtoken";
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
