package com.obvivex.bmccommon.http;

import android.content.Context;

import com.obvivex.bmccommon.BmcConstants;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One call to the BMNS HTTP API. Subclasses give the request body and read the reply; the
 * request is a JSON POST unless makeRequest is overridden. The request is carried over
 * HttpURLConnection, so only the request classes of Apache HttpClient are needed.
 */
public abstract class BmcHttpOperation {
    private static final Log log = LogFactory.getLog(BmcHttpOperation.class);

    /** Returned when the server could not be reached or its reply could not be read. */
    public static final int RESULT_IO_ERROR = -1;

    private static final int TIMEOUT_MS = 30 * 1000;

    protected final Context mContext;
    protected final Connection mConnection;

    protected BmcHttpOperation(Context context, HostAuth hostAuth) {
        mContext = context;
        mConnection = new Connection(hostAuth);
    }

    /** Builds the requests of one operation, each carrying the HostAuth credential. */
    public static class Connection {
        final HostAuth mHostAuth;

        Connection(HostAuth hostAuth) {
            mHostAuth = hostAuth;
        }

        public HttpUriRequest makeGet(String url) {
            HttpGet get = new HttpGet(url);
            get.setHeader("Authorization", mHostAuth.getAuthorization());
            get.setHeader("Accept", BmcConstants.CONTENT_TYPE_JSON);
            return get;
        }

        public HttpUriRequest makePost(String url, HttpEntity entity) {
            HttpPost post = new HttpPost(url);
            post.setHeader("Authorization", mHostAuth.getAuthorization());
            post.setHeader("Content-Type", BmcConstants.CONTENT_TYPE_JSON);
            post.setEntity(entity);
            return post;
        }
    }

    protected String getRequestUrl() {
        return mConnection.mHostAuth.getUrl();
    }

    protected HttpUriRequest makeRequest() throws JSONException, UnsupportedEncodingException {
        return mConnection.makePost(getRequestUrl(), getRequestEntity());
    }

    protected abstract HttpEntity getRequestEntity() throws JSONException, UnsupportedEncodingException;

    protected abstract int handleResponse(BmcHttpResponse response) throws IOException, JSONException;

    /**
     * Sends the request and hands the reply to handleResponse; returns its code, or
     * RESULT_IO_ERROR when the exchange failed.
     */
    public int performOperation() {
        try {
            HttpUriRequest request = makeRequest();
            return handleResponse(execute(request));
        } catch (IOException | JSONException e) {
            log.error("bmc-http", "BMNS request failed: " + e);
            return RESULT_IO_ERROR;
        }
    }

    private static BmcHttpResponse execute(HttpUriRequest request) throws IOException {
        URL url = request.getURI().toURL();
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(request.getMethod());
            for (Header header : request.getAllHeaders()) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
            HttpEntity entity = request instanceof HttpEntityEnclosingRequest
                    ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
            if (entity != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    entity.writeTo(out);
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = null;
            if (in != null) {
                try (InputStream input = in) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = input.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    body = out.toByteArray();
                }
            }
            return new BmcHttpResponse(status, body);
        } finally {
            conn.disconnect();
        }
    }
}
