/*
 * Builds a POST that creates an agenda entry. The constructor serializes an NSCreateAgendaInfo to
 * a JSON string once. getRequest posts that string uncached and without a progress display.
 */
package com.obvivex.tordara.calendar.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.calendar.net.bean.NSCreateAgendaInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 创建日程
 */
public class NSCreateAgendaReq extends NSBaseRequest {
    public String url = "/cas/client";
    private String bodyContent;

    public NSCreateAgendaReq(NSCreateAgendaInfo createAgendaInfo) {
        super(17168);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.calendar.agenda.create";
        // The body is fixed as a String here, so later edits to createAgendaInfo do not reach the
        // request.
        bodyContent = NSJsonUtil.toJsonString(createAgendaInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }
}
