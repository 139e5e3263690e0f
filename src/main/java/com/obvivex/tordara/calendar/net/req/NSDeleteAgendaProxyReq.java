/*
 * Builds a POST to the client endpoint that deletes agenda proxy users. It mirrors the add-proxy
 * request in body shape and in flow, and differs only in its code and method name. The constructor
 * prepares the JSON body, and getRequest attaches it.
 */
package com.obvivex.tordara.calendar.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除日程代理
 */
public class NSDeleteAgendaProxyReq extends NSBaseRequest {
    public String url = "/cas/client";
    private JSONObject bodyContent;

    public NSDeleteAgendaProxyReq(ArrayList<String> useruuids) {
        super(17174);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.calendar.agenda.proxy.delete";
        bodyContent = new JSONObject();
        try {
            // The UUID list becomes a JSON array under useruuids; on JSONException only the stack
            // trace is printed, and the key is left out.
            bodyContent.put("useruuids", new JSONArray(useruuids));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Calls the base setup before casting mRequest to PostRequest. The body is then sent
        // uncached with progress shown.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(true);
        return mRequest;
    }
}
