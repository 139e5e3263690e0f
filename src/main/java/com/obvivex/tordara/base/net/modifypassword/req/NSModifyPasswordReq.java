/*
 * Builds the modify-password POST request to "/cas/client" on the default base URL. It sends the
 * passed bean as a JSON body with caching and the progress display turned off.
 */
package com.obvivex.tordara.base.net.modifypassword.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.modifypassword.bean.NSModifyPasswordRspInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSModifyPasswordReq extends NSBaseRequest {
	private String bodyContent;
	public String url = "/cas/client";

	public NSModifyPasswordReq(NSModifyPasswordRspInfo modifyPasswordRspInfo) {
		super(12294);

		mUrl = getBaseUrl() + url;
		mMethod = "tordara.client.basic.modifypasswd";
		// The bean is turned into a JSON string once, here. Changes made to it after construction
		// do not reach the request body.
		bodyContent = NSJsonUtil.toJsonString(modifyPasswordRspInfo);
		httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
	}
	
	public Request getRequest(){
		// The base builds mRequest first. The body is attached only afterwards, so calling
		// getRequest again re-applies the same stored string.
		super.getRequest();
		((PostRequest)mRequest).upJson(bodyContent)
				.cacheMode(CacheMode.NO_CACHE)
				.setShowProgress(false);

		return mRequest;
	}
}
