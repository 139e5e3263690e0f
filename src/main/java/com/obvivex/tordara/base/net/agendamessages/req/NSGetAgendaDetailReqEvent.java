/*
 * Builds the POST request for the agenda detail call. The constructor wraps the agenda id in a
 * one-field JSON object and sets the URL, method name and HTTP method on inherited fields.
 * getRequest lets the base class create mRequest, then attaches the object as the body with
 * caching off and no progress display.
 */
package com.obvivex.tordara.base.net.agendamessages.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class NSGetAgendaDetailReqEvent extends NSBaseRequest {
    private JSONObject mBodyContent;

    public NSGetAgendaDetailReqEvent(String agendaId) {
        super(274465);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.calendar.agenda.detail";
        mBodyContent = new JSONObject();
        // The body is a JSONObject built by hand rather than a serialized bean, and its only key
        // is agendaid. If put throws, the exception is only printed and the constructor goes on.
        try {
            mBodyContent.put("agendaid", agendaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        super.getRequest();

        ((PostRequest<String>) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);

        return mRequest;
    }

}
