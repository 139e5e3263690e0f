/*
 * Builds the POST request that fetches the user's saved favourites. The constructor fixes the
 * endpoint, the method name and request code 17153, and turns the request bean into JSON once;
 * getRequest then sets that JSON as the request body.
 */
package com.obvivex.tordara.more.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.more.net.bean.NSCollectionListReqInfo;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 获取我的收藏列表请求事件
 */
public class NSCollectionListReqEvent extends NSBaseRequest {

    private String jsonObject;

    public NSCollectionListReqEvent(NSCollectionListReqInfo collectionListReqInfo) {
        super(17153);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.collection.list";
        jsonObject = NSJsonUtil.toJsonString(collectionListReqInfo);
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
