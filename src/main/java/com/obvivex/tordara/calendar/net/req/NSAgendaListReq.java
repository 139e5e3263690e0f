/*
 * Builds a POST asking the client endpoint for one user's agenda entries between two times. The
 * constructor fills a JSON body with useruuid, starttime and endtime. getRequest sends it uncached
 * and without a progress display.
 */
package com.obvivex.tordara.calendar.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程列表
 */
public class NSAgendaListReq extends NSBaseRequest {
    public String url = "/cas/client";
    private JSONObject bodyContent;

    public NSAgendaListReq(String useruuid, long starttime, long endtime) {
        super(17161);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.calendar.agenda.list";
        bodyContent = new JSONObject();
        try {
            // A useruuid that fails isNotEmpty is sent as an empty string, so the body always
            // carries the useruuid key.
            if (NSStringUtils.isNotEmpty(useruuid)) {
                bodyContent.put("useruuid", useruuid);
            }else {
                bodyContent.put("useruuid", "");
            }
            // Both times go in as JSON numbers exactly as passed; nothing here converts their unit
            // or checks that starttime comes before endtime.
            bodyContent.put("starttime", starttime);
            bodyContent.put("endtime", endtime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
