/*
 * Fetches the settings of one folder by POSTing {"folderid": id} to /cas/client, passing 13572 to
 * the base constructor. The JSON object is built in the constructor and attached, uncached, in
 * getRequest after the base class creates the request.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取doc配置信息
 *
 */
public class NSGetDocumentConfigReqEvent extends NSBaseRequest {
    private JSONObject mBodyContent;

    public NSGetDocumentConfigReqEvent(String folderId) {
        super(13572);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.doc.documentconfig.get";
        mBodyContent = new JSONObject();
        try {
            // A null folderId leaves the key out, because org.json's put removes a key whose value
            // is null.
            mBodyContent.put("folderid",folderId);
        } catch (JSONException e) {
        }
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
