/*
 * Builds a POST that updates an agenda entry. The constructor serializes an NSUpdateAgendaInfo,
 * including its agendaid, to a JSON string once. getRequest posts that string uncached and with
 * progress shown.
 */
package com.obvivex.tordara.calendar.net.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.calendar.net.bean.NSUpdateAgendaInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * 更新日程
 */
public class NSUpdateAgendaReq extends NSBaseRequest {
    private String url = "/cas/client";
    private String bodyContent;

    public NSUpdateAgendaReq(NSUpdateAgendaInfo updateAgendaInfo) {
        super(17170);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.calendar.agenda.update";
        // Serialized at construction, so changes to updateAgendaInfo made afterwards are not sent.
        bodyContent = NSJsonUtil.toJsonString(updateAgendaInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // The base setup must run before mRequest is cast; unlike the create request, this one
        // shows progress.
        super.getRequest();
        ((PostRequest) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(true);
        return mRequest;
    }
}
