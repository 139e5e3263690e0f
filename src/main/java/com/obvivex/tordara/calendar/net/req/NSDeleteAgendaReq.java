/*
 * Builds a POST that deletes one agenda entry by its id. The constructor wraps agendaid in a
 * one-key JSON body. getRequest attaches the body with no cache and with progress shown.
 */
package com.obvivex.tordara.calendar.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除日程
 */
public class NSDeleteAgendaReq extends NSBaseRequest {
    private String url = "/cas/client";
    private JSONObject bodyContent;

    public NSDeleteAgendaReq(String agendaid) {
        super(17169);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.calendar.agenda.delete";
        bodyContent = new JSONObject();
        try {
            // With org.json, putting a null agendaid removes the key rather than storing a null,
            // so the body would be empty.
            bodyContent.put("agendaid",agendaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(true);
        return mRequest;
    }
}
