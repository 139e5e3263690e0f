/*
 * Sends a user-action report. The caller's JSONObject is kept and posted as the JSON body to the
 * client endpoint under the useraction report method, with caching and the progress display off.
 */
package com.obvivex.tordara.base.net.useraction.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

public class NSReportUserActionReq extends NSBaseRequest {

    private JSONObject bodyContent;

    public String url = "/cas/client";

    /***
     * 用户行为请求
     * @param bodyContent
     */
    public NSReportUserActionReq(JSONObject bodyContent) {
        super(14593);
        // Kept by reference, so changes made to the object before getRequest runs appear in the
        // posted body.
        this.bodyContent = bodyContent;
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.useraction." + "report";
    }

    @Override
    public Request getRequest() {
        // Builds mRequest before the body is attached below.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }

}
