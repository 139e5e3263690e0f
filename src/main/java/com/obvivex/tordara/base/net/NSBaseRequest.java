package com.obvivex.tordara.base.net;

import android.text.TextUtils;

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * Base of the server requests. A subclass sets mUrl, mMethod (the Tordara_Method header) and
 * httpMethod in its constructor, and adds its body in getRequest after calling super, which
 * builds a fresh OkGo request tagged with this object so cancelRequest can drop it.
 */
public class NSBaseRequest extends NSBaseRequestConstant {
    protected String mUrl;
    protected String mMethod;
    protected Request mRequest;
    protected HttpRequestMethod httpMethod = HttpRequestMethod.POST;
    protected int eventType;
    /** Folder and file name a DOWNLOAD request saves to. */
    public String downloadPath;
    public String downloadFileName;

    public NSBaseRequest(int eventType) {
        this.eventType = eventType;
    }

    /** The server address from the settings (scheme, ip and port), read when asked. */
    public String getBaseUrl() {
        return NSConstants.getBaseUrl();
    }

    public int getEventType() {
        return eventType;
    }

    public HttpRequestMethod getHttpMethod() {
        return httpMethod;
    }

    protected String getUrl() {
        return mUrl;
    }

    public Request getRequest() {
        initRequest();
        HttpHeaders headers = new HttpHeaders();
        setHeader(headers);
        // the subclass hook runs last, so its headers replace the common ones
        setHttpHeaders(headers);
        mRequest.headers(headers);
        return mRequest;
    }

    /**
     * Headers every business call carries; the session header is left out when no session is
     * stored yet.
     */
    private void setHeader(HttpHeaders headers) {
        headers.put("Host", NSConstants.getBaseHostUrl());
        headers.put("User-Agent", "TordaRa-Android");
        headers.put("Connection", "keep-alive");
        headers.put("Tordara_Version", HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE);
        headers.put("Tordara_Language", "0");
        headers.put("Tordara_Method", mMethod);
        String sessionId = NSAppPreferences.getInstance().getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            headers.put("Tordara_Sessionid", sessionId);
        }
    }

    /** Lets a subclass add or replace headers of its request. */
    protected void setHttpHeaders(HttpHeaders headers) {
    }

    /** MULTPOST is a POST, DOWNLOAD a GET, UPLOAD a POST of bytes. */
    protected void initRequest() {
        String url = getUrl();
        if (httpMethod == HttpRequestMethod.GET) {
            mRequest = OkGo.get(url).tag(this);
        } else if (httpMethod == HttpRequestMethod.HEAD) {
            mRequest = OkGo.head(url).tag(this);
        } else if (httpMethod == HttpRequestMethod.OPTIONS) {
            mRequest = OkGo.options(url).tag(this);
        } else if (httpMethod == HttpRequestMethod.PUT) {
            mRequest = OkGo.put(url).tag(this);
        } else if (httpMethod == HttpRequestMethod.DELETE) {
            mRequest = OkGo.delete(url).tag(this);
        } else if (httpMethod == HttpRequestMethod.PATH) {
            mRequest = OkGo.patch(url).tag(this);
        } else if (httpMethod == HttpRequestMethod.TRACE) {
            mRequest = OkGo.trace(url).tag(this);
        } else if (httpMethod == HttpRequestMethod.POST || httpMethod == HttpRequestMethod.MULTPOST) {
            mRequest = OkGo.post(url).tag(this);
        } else if (httpMethod == HttpRequestMethod.DOWNLOAD) {
            mRequest = OkGo.get(url).tag(this);
        } else if (httpMethod == HttpRequestMethod.UPLOAD) {
            mRequest = OkGo.upload(url).tag(this);
        }
    }

    /** Cancels every running request built from this object. */
    public void cancelRequest() {
        OkGo.getInstance().cancelTag(this);
    }

}
