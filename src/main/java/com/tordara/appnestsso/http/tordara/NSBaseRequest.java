/*
 * Builds one OkGo HTTP request per instance and cancels it by tag. A subclass sets the URL,
 * callers set host and optionally the method (POST by default), and they add headers and
 * parameters through the lazy getters. getRequest then runs initRequest to pick the OkGo builder
 * and setHeader to write the fixed headers, and it attaches mHeaders to the built request. Every
 * builder is tagged with this instance, and cancelRequest relies on that tag.
 */
package com.tordara.appnestsso.http.tordara;

import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.model.HttpParams;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSBaseRequest extends NSBaseRequestConstant {
    protected String mUrl;
    protected String mMethod;
    protected HttpParams mParams = null;
    protected Request mRequest;
    protected int eventType;
    public String downloadPath;
    public String downloadFileName;
    public String host;
    public final String url = "/cas/client";

    /**
     * type is one of the EVE_ codes from NSBaseRequestConstant. It is stored and read back through
     * getEventType.
     */
    public NSBaseRequest(int type) {
        this.eventType = type;
    }

    /**
     * mBaseUrl is static, so this value is shared by every request instance, unlike
     * getNormalBaseUrl.
     */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getNormalBaseUrl() {return mNormalBaseUrl;}

    public int getEventType() {
        return this.eventType;
    }

    public NSBaseRequestConstant.HttpRequestMethod getMethod() {
        return method;
    }

    public void setMethod(NSBaseRequestConstant.HttpRequestMethod method) {
        this.method = method;
    }

    /**
     * Created on first use so callers can add parameters before getRequest; getRequest creates the
     * same empty object if it is still null.
     */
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
     * 构建请求
     */
    protected Request getRequest() {
        if (mParams == null) {
            mParams = new HttpParams();
        }
        // Order matters: initRequest replaces mRequest, so the headers must be attached after it,
        // or they would go onto the previous builder.
        initRequest();
        //设置头部
        setHeader();
        // setHeader keeps the headers added through getHttpHeaders before getRequest.
        mRequest.headers(getHttpHeaders());
        return mRequest;
    }

    /**
     * 设置头部
     */
    protected void setHeader() {
        if (mHeaders == null) {
            mHeaders = new HttpHeaders();
        }

        mHeaders.put(PROPERTY_HOST, host);
        mHeaders.put(PROPERTY_USER_AGENT, "TordaRa-Android");
        mHeaders.put(PROPERTY_CONNECTION, PROPERTY_KEEP_ALIVE);
        mHeaders.put("Tordara_Version", HttpHeaders.HEAD_KEY_TORDARA_VERSION_VALUE);
        // Tordara_Language is a literal "0", so changing the inherited mLanguage does not change
        // this header.
        mHeaders.put("Tordara_Language", "0");
        // Uses the string field mMethod, not the method enum that chose the OkGo builder.
        mHeaders.put("Tordara_Method", mMethod);

    }


    /**
     * Maps method to an OkGo builder. MULTPOST shares the POST builder and DOWNLOAD shares the GET
     * builder. With a null method no branch runs and mRequest keeps its earlier value.
     */
    protected void initRequest() {
        // 判断请求类型

        if (method == HttpRequestMethod.GET) {
            // GET
            mRequest = OkGo.get(getUrl()).tag(this);
        } else if (method == HttpRequestMethod.HEAD) {
            // HEAD
            mRequest = OkGo.head(getUrl()).tag(this);
        } else if (method == HttpRequestMethod.OPTIONS) {
            // OPTIONS
            mRequest = OkGo.options(getUrl()).tag(this);
        } else if (method == HttpRequestMethod.PUT) {
            // PUT
            mRequest = OkGo.put(getUrl()).tag(this);
        } else if (method == HttpRequestMethod.DELETE) {
            // DELETE
            mRequest = OkGo.delete(getUrl()).tag(this);
        } else if (method == HttpRequestMethod.PATH) {
            // PATCH
            mRequest = OkGo.patch(getUrl()).tag(this);
        } else if (method == HttpRequestMethod.TRACE) {
            // TRACE
            mRequest = OkGo.trace(getUrl()).tag(this);
        } else if (method == HttpRequestMethod.POST) {
            // POST
            mRequest = OkGo.post(getUrl()).tag(this);
        } else if (method == HttpRequestMethod.MULTPOST) {
            // MULTIPART POST
            mRequest = OkGo.post(getUrl()).tag(this);
        } else if (method == HttpRequestMethod.DOWNLOAD) {
            // DOWNLOAD
            mRequest = OkGo.get(getUrl()).tag(this);
        } else if (method == HttpRequestMethod.UPLOAD) {
            // UPLOAD
            mRequest = OkGo.upload(getUrl()).tag(this);
        }

    }

    /**
     * Cancels every OkGo call tagged with this instance, which means each request that getRequest
     * built on it.
     */
    public void cancelRequest() {
        OkGo.getInstance().cancelTag(this);
    }

}
