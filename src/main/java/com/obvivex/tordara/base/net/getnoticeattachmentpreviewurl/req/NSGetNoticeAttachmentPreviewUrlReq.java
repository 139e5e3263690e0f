/*
 * Builds the POST request for a notice attachment's preview URLs. The caller's JSON body object is
 * kept by reference. getRequest attaches it with caching off, so every call reaches the network,
 * and shows no progress indicator.
 */
package com.obvivex.tordara.base.net.getnoticeattachmentpreviewurl.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

public class NSGetNoticeAttachmentPreviewUrlReq extends NSBaseRequest {

    /**
     * Read only in the constructor, so assigning it later does not change mUrl.
     */
    public String url = "/cas/client";
    private JSONObject bodyContent;


    public NSGetNoticeAttachmentPreviewUrlReq(JSONObject reqBodyObject) {
        super(13827);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.notice.getattachmentpreviewurl";
        bodyContent = reqBodyObject;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(bodyContent)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(false);
        return mRequest;
    }
}
