/*
 * Builds the POST request for the agenda messages call. The constructor turns the request info
 * into a JSON string and sets the URL, method name and HTTP method on inherited fields. getRequest
 * then lets the base class create mRequest and attaches that string as the body, with caching off
 * and no progress display.
 */
package com.obvivex.tordara.base.net.agendamessages.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaMessagesReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSAgendaMessagesReq extends NSBaseRequest {

    private String bodyContent;

    private String url = "/cas/client";

    public NSAgendaMessagesReq(NSAgendaMessagesReqInfo reqInfo) {
        super(17159);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.calendar.agenda.messages";
        bodyContent = NSJsonUtil.toJsonString(reqInfo);
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // This must run before the cast below, because the cast works on the mRequest object that
        // this base call sets up.
        super.getRequest();

        ((PostRequest<String>) mRequest).upJson(bodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);

        return mRequest;
    }

}
