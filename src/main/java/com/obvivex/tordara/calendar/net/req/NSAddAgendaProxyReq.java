/*
 * Builds a POST to the client endpoint that adds agenda proxy users. The constructor sets the URL,
 * the method name and a JSON body of user UUIDs. getRequest then attaches that body to the request
 * prepared by the base class.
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
 * 添加日程代理
 */
public class NSAddAgendaProxyReq extends NSBaseRequest {
    public String url = "/cas/client";
    private JSONObject bodyContent;

    public NSAddAgendaProxyReq(ArrayList<String> useruuids) {
        super(17173);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.calendar.agenda.proxy.add";
        bodyContent = new JSONObject();
        try {
            // The list becomes a JSON array under useruuids; if put throws JSONException, the
            // trace is printed and the body goes out without that key.
            bodyContent.put("useruuids", new JSONArray(useruuids));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // The base setup runs first. mRequest is then cast to PostRequest, which relies on the
        // POST method chosen in the constructor, and sent uncached with progress shown.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(true);
        return mRequest;
    }
}
