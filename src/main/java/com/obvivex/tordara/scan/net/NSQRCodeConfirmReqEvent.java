package com.obvivex.tordara.scan.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a scanned PC or console login: sends back the param the qrcoderequest reply gave.
 */
public class NSQRCodeConfirmReqEvent extends NSBaseRequest {
    private JSONObject mBodyContent;

    public NSQRCodeConfirmReqEvent(String param) {
        super(0);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.basic.qrcodeconfirm";
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
        mBodyContent = new JSONObject();
        try {
            mBodyContent.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(false);
        return mRequest;
    }
}
