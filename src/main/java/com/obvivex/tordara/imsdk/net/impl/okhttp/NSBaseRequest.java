package com.obvivex.tordara.imsdk.net.impl.okhttp;

import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.model.HttpParams;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSBaseRequest extends NSBaseRequestConstant {
	protected String mMethod;

	protected String mUrl;

	protected Request mRequest;
	protected HttpParams mParams = null;

	protected int eventType;

	public NSBaseRequest(int eventType) {
		this.eventType = eventType;
	}

	public String getBaseUrl() {
		return mBaseUrl;
	}

	public int getEventType() {
		return eventType;
	}

	public HttpRequestMethod getMethod() {
		return method;
	}

	public void setMethod(HttpRequestMethod method) {
		this.method = method;
	}

	public HttpParams getRequestParams() {
		if (mParams == null) {
			mParams = new HttpParams();
		}
		return mParams;
	}

	public HttpHeaders getHttpHeaders() {
		if (mHeaders == null) {
			mHeaders = new HttpHeaders();
		}

		return mHeaders;
	}

	protected String getUrl() {
		return mUrl;
	}

	protected void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * Builds a fresh OkGo request on every call, so changes to the URL or method take effect.
	 * Headers are rebuilt after initRequest, because mHeaders is static and shared by all
	 * requests.
	 */
	protected Request getRequest() {
		if (mParams == null) {
			mParams = new HttpParams();
		}
		initRequest();
		synchronized (NSBaseRequest.class) {
			setHeader();
			mRequest.headers(getHttpHeaders());
		}
		return mRequest;
	}

	/**
	 * Clears first because mHeaders is one static instance. Any header left over from an earlier
	 * request would otherwise leak into this one. getRequest holds a class lock around this call
	 * and the copy, so concurrent requests do not overwrite each other's headers.
	 */
	protected void setHeader() {
		mHeaders.clear();

		mHeaders.put("Host", NSIMConstants.getBaseHostUrl());

		mHeaders.put("User-Agent", "TordaRa-Android");

		mHeaders.put("Connection", "keep-alive");

		mHeaders.put("Tordara_Version", HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE);

		// Any language other than "cn" or "en" sends no Tordara_Language header. A null language
		// throws here.
		String language = NSIMConstants.getLanguage();
		if (language.equals("cn")) {
			mHeaders.put("Tordara_Language", "0");
		} else if (language.equals("en")) {
			mHeaders.put("Tordara_Language", "1");
		}

		// mMethod is never assigned in the code shown, so this header is put with a null value
		// unless a subclass sets it.
		mHeaders.put("Tordara_Method", mMethod);
		String sessionId = NSIMConstants.getSessionId();
		// The session header is left out when the session id is empty, rather than sent blank.
		if (NSIMStringUtils.areNotEmpty(sessionId)) {
			mHeaders.put("Tordara_Sessionid", sessionId);
		}
		
		String file_acl = NSIMGlobal.getInstance().getmAccountid() + "," + NSIMGlobal.getInstance().getmSkey();
		mHeaders.put("File_Acl", file_acl);
	}

	/**
	 * PATH maps to PATCH. MULTPOST uses POST. DOWNLOAD uses GET and UPLOAD a POST of bytes. If
	 * method were null, mRequest would keep its previous value.
	 */
	protected void initRequest() {
		if (method == HttpRequestMethod.GET) {
			mRequest = OkGo.get(getUrl()).tag(this);
		} else if (method == HttpRequestMethod.HEAD) {
			mRequest = OkGo.head(getUrl()).tag(this);
		} else if (method == HttpRequestMethod.OPTIONS) {
			mRequest = OkGo.options(getUrl()).tag(this);
		} else if (method == HttpRequestMethod.PUT) {
			mRequest = OkGo.put(getUrl()).tag(this);
		} else if (method == HttpRequestMethod.DELETE) {
			mRequest = OkGo.delete(getUrl()).tag(this);
		} else if (method == HttpRequestMethod.PATH) {
			mRequest = OkGo.patch(getUrl()).tag(this);
		} else if (method == HttpRequestMethod.TRACE) {
			mRequest = OkGo.trace(getUrl()).tag(this);
		} else if (method == HttpRequestMethod.POST) {
			mRequest = OkGo.post(getUrl()).tag(this);
		} else if (method == HttpRequestMethod.MULTPOST) {
			mRequest = OkGo.post(getUrl()).tag(this);
		} else if (method == HttpRequestMethod.DOWNLOAD) {
			mRequest = OkGo.get(getUrl()).tag(this);
		} else if (method == HttpRequestMethod.UPLOAD) {
			mRequest = OkGo.upload(getUrl()).tag(this);
		}
	}

	@Override
	public String toString() {
		String result;

		result = super.getClass().getSimpleName();
		result += ": mUrl = " + mUrl;
		result += ", mMethod = " + mMethod;

		return result;
	}
}
