/*
 * Builds a POST request that sends a caller-supplied JSON body to the client endpoint under the
 * base URL, tagged with a fixed method string and code; getRequest adds the body only after the
 * base class has built the request.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.req;

import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONObject;

/**
 * 按名称搜索成员
 *
 */
public class NSGetMembersReq extends NSBaseRequest {

	private JSONObject mBodyContent;

	public NSGetMembersReq(JSONObject bodyContent) {
		super(20502);
		mUrl = getBaseUrl() + "/cas/client";
		mMethod = "tordara.client.contact.searchname";
		mBodyContent = bodyContent;
	}

	@Override
	public Request getRequest() {
		// Must run first: it prepares mRequest, which the next line casts to PostRequest and which
		// is then returned.
		super.getRequest();
		((PostRequest)mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
		return mRequest;
	}

}
