/*
 * Builds the POST request that asks the client endpoint to check either an app or a to-do notice,
 * sending an NSCheckApplReqInfo as JSON. The constructor fixes the URL, the method name and the
 * body, and getRequest adds that body to the request built by the base class with caching off.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSCheckAppReqEvent extends NSBaseRequest{

    private String mBodyContent;

    public NSCheckAppReqEvent(NSCheckApplReqInfo info,boolean isCheckAppNotice){
        super(13063);

        mUrl = getBaseUrl()+"/cas/client";
        // The flag picks the method name only; the URL and body are the same for both checks.
        if(isCheckAppNotice){
            mMethod = "tordara.client.todo.checktodoinfo";
        }else{
            mMethod = "tordara.client.app.checkapp";
        }
        // Serialized once here, so changes to info after construction are not sent.
        mBodyContent = NSJsonUtil.toJsonString(info);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        // cache
        ( (PostRequest)(mRequest) ).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
