/*
 * Requests preview URLs for a file by POSTing a small JSON object to /cas/client. Unlike the other
 * calls, the method name and the file-id key both come from the NSPreviewBundle, so the caller
 * picks them. getRequest attaches the object uncached and, unlike the logging calls, shows
 * progress.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.document.bean.NSPreviewBundle;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取文档preview信息
 *
 */

public class NSGetDocPreviewUrlReqEvent extends NSBaseRequest {
    private JSONObject mBodyContent;

    public NSGetDocPreviewUrlReqEvent(NSPreviewBundle previewBundle) {
        super(0);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = previewBundle.method;
        JSONObject bodyJson = new JSONObject();
        try {
            // The key is dynamic: whatever fileIdKey holds becomes the JSON field that carries
            // fileId.
            bodyJson.put(previewBundle.fileIdKey, previewBundle.fileId);
            bodyJson.put("type", previewBundle.type);
        } catch (JSONException e) {}
        mBodyContent = bodyJson;
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(true);
        return mRequest;
    }
}
