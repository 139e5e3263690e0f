/*
 * Builds the agenda reply-messages request to "/cas/client" on the base URL, with the caller's
 * JSON object as the body. Caching and the progress display are turned off when the request is
 * built.
 */
package com.obvivex.tordara.base.net.replymessages.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

public class NSReplyMessagesReq extends NSBaseRequest {
	public String url = "/cas/client";
	private JSONObject bodyContent;

	/**
	 * Unlike the other requests here, httpMethod is not set, so the PostRequest cast in getRequest
	 * depends on what the base class builds by default.
	 */
	public NSReplyMessagesReq(JSONObject replyRequest) {
		super(17160);

		mUrl = getBaseUrl() + url;
		mMethod = "tordara.client.calendar.agenda.replymessages";
		// The caller's JSONObject is stored by reference. Edits made to it before getRequest runs
		// appear in the sent body.
		bodyContent = replyRequest;
	}

	public Request getRequest() {
		super.getRequest();
		((PostRequest) mRequest).upJson(bodyContent)
								.cacheMode(CacheMode.NO_CACHE)
								.setShowProgress(false);

		return mRequest;
	}
}
