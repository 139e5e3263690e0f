/*
 * Builds the POST request that sets collections; the caller passes the JSON body ready-made, and
 * getRequest attaches it to the base request.
 */
package com.obvivex.tordara.base.net.setcollection.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

public class NSSetCollectionReqEvent extends NSBaseRequest {
    private JSONObject jsonObject;

    public NSSetCollectionReqEvent(JSONObject object) {
        super(17155);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.collection.set";
        jsonObject = object;
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(jsonObject).setDoInBackground(true).setShowProgress(false);
        return mRequest;
    }
}
