/*
 * Builds the POST request that deletes one saved favourite. The constructor fixes the endpoint,
 * the method name and request code 17154, and turns the delete bean into JSON once; getRequest
 * then sets that JSON as the request body.
 */
package com.obvivex.tordara.more.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.more.net.bean.NSDeleteCollectionReqInfo;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 删除我的收藏请求事件
 */
public class NSDeleteCollectionReqEvent extends NSBaseRequest {

    private String jsonObject;

    public NSDeleteCollectionReqEvent(NSDeleteCollectionReqInfo deleteCollectionReqInfo) {
        super(17154);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.collection.delete";
        jsonObject = NSJsonUtil.toJsonString(deleteCollectionReqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // The base call runs first so that mRequest exists before the cast. The cast to
        // PostRequest matches the POST method set in the constructor.
        super.getRequest();
        ((PostRequest)mRequest).upJson(jsonObject);
        return mRequest;
    }
}
