package com.tordara.mdm.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * Sends a command's result, or Idle, CheckIn or CheckOut, for this device; the reply carries the
 * next command (NSCommandResultRsp).
 */
public class NSCommandResultReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSCommandResultReqEvent(NSCommandResultInfo info, String handsetId) {
        super(22030);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.mdm.commandresult";
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
        JSONObject body = (JSONObject) JSON.toJSON(info);
        body.put("handsetid", handsetId);
        mBodyContent = body.toJSONString();
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
