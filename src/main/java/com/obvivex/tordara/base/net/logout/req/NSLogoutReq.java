/*
 * Builds the logout POST request to "/cas/client" on a host and port given by the caller rather
 * than the default base URL. The session header is added in setHttpHeaders, falling back to the
 * stored preference when no session id was set. getRequest lets the base build the request first
 * and then turns caching off.
 */
package com.obvivex.tordara.base.net.logout.req;

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

public class NSLogoutReq extends NSBaseRequest {
	public String url = "/cas/client";
	private String sessionId = "";
	
	private int mPort;
	private String mIp;
	
	/**
	 * The ip and port are kept in fields because setHttpHeaders needs them again later to write
	 * the Host header.
	 */
	public NSLogoutReq(String ip,int port) {
		super(12293);
		
		mIp = ip;
		mPort = port;
		
		// Combines the custom base URL for this ip and port with "/cas/client". Changing url after
		// construction has no effect, since mUrl is already built here.
		mUrl = NSConstants.getCustomBaseUrl(mIp, mPort)  + url;
		mMethod = "tordara.client.basic.logout";
		httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	protected void setHttpHeaders(HttpHeaders headers) {
		headers.put("Host", NSConstants.getCustomBaseHostUrl(mIp, mPort));
		// An explicitly set session id wins. Only a null or empty one is replaced by the value in
		// NSAppPreferences, and that value is then cached in the field.
		if (NSStringUtils.isEmpty(sessionId)) {
			sessionId = NSAppPreferences.getInstance().getSessionId();
		}
		// If both sources are empty, the Tordara_Sessionid header is left out completely instead
		// of being sent blank.
		if (NSStringUtils.areNotEmpty(sessionId)) {
			headers.put("Tordara_Sessionid",sessionId);
		}
		
	}
	
	@Override
	public Request getRequest(){
		// super.getRequest() must run first because it fills mRequest. The cast then requires that
		// object to be a PostRequest.
		super.getRequest();
		((PostRequest)mRequest).cacheMode(CacheMode.NO_CACHE);
		
		return mRequest;
	}
}
