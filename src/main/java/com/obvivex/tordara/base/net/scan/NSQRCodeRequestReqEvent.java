/*
 * Builds the QR-code request POST to "/cas/client" with a JSON body holding the scanned code under
 * "qrcode". Caching and the progress display are turned off in getRequest.
 */
package com.obvivex.tordara.base.net.scan;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class NSQRCodeRequestReqEvent extends NSBaseRequest {
    private JSONObject mBodyContent;

    public NSQRCodeRequestReqEvent(String qrcode) {
        super(0);
        mUrl = getBaseUrl()+"/cas/client";
        mMethod = "tordara.client.basic.qrcoderequest";
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
		// Example: qrcode "abc" gives the body {"qrcode":"abc"}. A null qrcode makes org.json drop
		// the key, which leaves {}.
		mBodyContent = new JSONObject();
		try {
			mBodyContent.put("qrcode",qrcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    @Override
    public Request getRequest() {
        // mRequest must exist before the body is attached, which is why the base call comes first.
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent)
                .cacheMode(CacheMode.NO_CACHE)
                .setShowProgress(false);

        return mRequest;
    }
}
