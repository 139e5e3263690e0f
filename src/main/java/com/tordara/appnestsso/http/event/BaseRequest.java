/*
 * Holds a request URL and assembles a fixed set of HTTP headers for it, adding a Host header taken
 * from the URL when one can be parsed. Subclasses can override getHttpReqBody, which returns null
 * here, and getEmpServerUrl, which getUrl passes through before returning.
 */
package com.tordara.appnestsso.http.event;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public abstract class BaseRequest {

    private final String HTTPS = "https://";
    private final String PROPERTY_USER_AGENT = "User-Agent";
    private final String PROPERTY_CONNECTION = "Connection";
    private final String PROPERTY_ACCEPT_ENCODING = "Accept-Encoding";
    private final String PROPERTY_SECRETFLAG = "Secretflag";

    private final String PROPERTY_KEEP_ALIVE = "keep-alive";
    private final String PROPERTY_GZIP = "gzip";

    protected String mUrl;

    /**
     * getHttpReqHead appends headers to this instance list and returns that same list object to
     * the caller.
     */
    protected ArrayList<Header> headList = new ArrayList<Header>();

    public String getUrl() {
        mUrl = getEmpServerUrl();
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getHttpReqBody() {
        return null;
    }

    public ArrayList<Header> getHttpReqHead(Context context) {
        // host
        String host = getHostHeaderValue();
        if (host != null) {
            headList.add(new BasicHeader("Host", host));
        }
        // 客户端标记
        headList.add(new BasicHeader(PROPERTY_USER_AGENT, "TordaRa-Android"));
        // 请求连接类型为持久链接
        headList.add(new BasicHeader(PROPERTY_CONNECTION, PROPERTY_KEEP_ALIVE));
        // 服务节点响应结果接受的压缩类型
        headList.add(new BasicHeader(PROPERTY_ACCEPT_ENCODING, PROPERTY_GZIP));
        // 版本号
        headList.add(new BasicHeader("HEAD_KEY_TORDARA_VERSION", "1.0"));
        headList.add(new BasicHeader("Tordara_Method", "tordara.client.basic.refreshtoken"));
        headList.add(new BasicHeader("Tordara_Language", "0"));

        return headList;
    }

    /**
     * Calls toString on mUrl, so mUrl must be non-null here or a NullPointerException is thrown;
     * getHostHeaderValue, by contrast, returns null for a null URL.
     */
    public String getEmpServerUrl() {
        String url = mUrl;
        return url.toString();
    }

    public BaseRequest(String urlString) {
        mUrl = urlString;
    }

    private String getHostHeaderValue() {
        if (mUrl == null) {
            return null;
        }
        Uri uri = Uri.parse(mUrl);
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        int port = uri.getPort();
        return port == -1 ? host : host + ":" + port;
    }

}
