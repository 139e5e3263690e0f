/*
 * Describes one HTTP call for OkGo. Subclasses supply the URL, method name, parameters and
 * headers, and getRequest then builds a GET or POST request tagged with this object. The same tag
 * lets cancelRequest cancel what this instance started. Headers build up in mHeaders, and the base
 * URL is the register host from NSAppInfo with an https scheme.
 */
package com.obvivex.sdk.push.net;

import android.content.Context;

import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.model.HttpParams;
import com.obvivex.tordara.net.okgo.request.base.Request;
import com.obvivex.sdk.push.common.NSAppInfo;
import com.obvivex.sdk.push.util.NSFileUtil;

public class NSBaseRequest {
	protected static final int REQUEST_REGISTER = 1;

	protected Context mContext;
	protected int mEventType;
	protected String mMethodName,mBaseUrl;
	protected String mUrl;
	protected HttpHeaders mHeaders = new HttpHeaders();
	/**
	 * GET unless setHttpMethod is called before getRequest; initRequest builds requests only for
	 * GET and POST.
	 */
	protected NSBaseRequest.HttpRequestMethod httpMethod = NSBaseRequest.HttpRequestMethod.GET;
	protected Request mRequest;
	protected HttpParams mParams = null;

	public NSBaseRequest(Context context, int eventType) {
		this.mContext = context;
		this.mEventType = eventType;
	}

	public int getEventType() {
		return mEventType;
	}

	public HttpRequestMethod getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(HttpRequestMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public HttpParams getRequestParams() {
		if (mParams == null) {
			mParams = new HttpParams();
		}
		return mParams;
	}

	public String getBaseUrl() {
		String baseUrl = NSAppInfo.getInstance().getRegisterUrl();
		if(baseUrl!=null){
			mBaseUrl = "https://" + baseUrl;
		}else{
			mBaseUrl = "";
		}
		return mBaseUrl;
	}

	public void setBaseUrl(String url){
		this.mBaseUrl=url;
	}

	protected String getUrl() {
		return mUrl;
	}


	protected void setUrl(String url) {
		this.mUrl = url;
	}

	/**
	 * Order matters: initRequest creates mRequest, then headers are set and attached to it.
	 */
	protected Request getRequest(){
		if(mParams==null){
			mParams = new HttpParams();
		}
		initRequest();
		setHttpHeaders();
		mRequest.headers(getHttpHeaders());
		return mRequest;
	}

	//初始化请求
	protected void initRequest() {
		if (httpMethod == HttpRequestMethod.GET) {
			// The tag is this object, which is what cancelTag in cancelRequest matches on.
			mRequest = OkGo.get(getUrl()).tag(this);
		} else if (httpMethod == HttpRequestMethod.POST) {
			mRequest = OkGo.post(getUrl()).tag(this);
		}
	}

	protected void setHttpHeaders() {
		// Headers added through getHttpHeaders before getRequest are kept.
		String host = (String) NSFileUtil.readFromPreferences(mContext, "host", String.class);
		// The Host value is whatever is stored under "host" in preferences. Putting a key that is
		// already present replaces its earlier value.
		mHeaders.put("Host", host);
		mHeaders.put("User-Agent", "TordaRa-Android");
		mHeaders.put("Connection", "keep-alive");
		mHeaders.put("Tordara_Version",HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE);
		// mMethodName is not assigned in this class, so it holds whatever a subclass stored before
		// getRequest runs.
		mHeaders.put("Tordara_Method", mMethodName);
	}

	public HttpHeaders getHttpHeaders() {
		if(mHeaders==null){
			mHeaders = new HttpHeaders();
		}
		return mHeaders;
	}

	public void cancelRequest() {
		OkGo.getInstance().cancelTag(this);
	}

	public enum HttpRequestMethod {
		/**
		 * initRequest compares these constants directly and does not use the lowercase strings.
		 */
		GET("get"), POST("post");

		private HttpRequestMethod(String method) {
			mMethod = method;
		}

		public String getMethod() {
			return mMethod;
		}

		private String mMethod;
	}

}
