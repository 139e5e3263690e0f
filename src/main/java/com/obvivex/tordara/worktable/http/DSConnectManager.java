/*
 * Sends HTTP requests described by DSHttpRequest objects through OkHttp for a web view fragment,
 * and reports each result back to that fragment as JSON. excuteRequest records the request in
 * requestList and builds an OkHttp Request through createRequest. It then picks a client: a
 * store-backed one from checkSsl, a timeout-adjusted copy of mClient for https URLs, or mClient
 * itself, and enqueues the call. onResponse and onFailure find the DSHttpRequest again by Call
 * identity and dispatch on its command code to the ajax, form or download handler, after which
 * finishCall drops the request from the list after a delay. Cookies live in an in-memory per-host
 * map that every client built here shares.
 */
package com.obvivex.tordara.worktable.http;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.exmobihttp.bridge.http.EXHttpManager;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DSConnectManager {
    /**
     * Single shared instance created by getInstance; only the fragment passed on the first call is
     * ever stored, and later fragments are ignored.
     */
    private static DSConnectManager connectManager;
    /**
     * Holds the request only when it is blocking, and is set to null for non-blocking ones;
     * excuteRequest is the only writer.
     */
    private DSHttpRequest currentReq;
    /**
     * Requests that have started and are not yet removed. getRequestByCall scans it to map an
     * OkHttp Call back to its request, and finishCall removes entries two seconds after
     * completion. It is reached from the caller thread, OkHttp callback threads and the delayed
     * removal threads.
     */
    private List<DSHttpRequest> requestList = new ArrayList<>();
    /**
     * Maps a host name, as given by HttpUrl.host() or URL.getHost(), to the cookies sent with
     * requests to exactly that host.
     */
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    private final List<List<Cookie>> cookieStoreBackup = new ArrayList<>();
    /**
     * Cookies are kept per host in memory only. A response that sets cookies merges them into the
     * list already stored for that host, replacing a stored cookie with the same name, domain and path.
     */
    final okhttp3.CookieJar cookie = new CookieJar() {

        @Override
        public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
            String domain = httpUrl.host();
            // An empty list leaves the store untouched, so a response without cookies never clears
            // what is stored.
            if (cookies.size() > 0) {
                // The host entry is taken out and put back below, so the stored value is either a
                // fresh list or the response's own list, never an old list changed in place.
                List<Cookie> existCookies = cookieStore.remove(domain);
                if (existCookies != null && existCookies.size() > 0) {
                    List<Cookie> newCookies = new ArrayList<>();
                    for (Cookie old : existCookies) {
                        // Example: stored [a=1 path /, b=2 path /] and received [a=3 path /] give
                        // [b=2, a=3]; the old a is dropped because name, domain and path match,
                        // then the received cookies are appended.
                        if (!isReplaced(old, cookies)) {
                            newCookies.add(old);
                        }
                    }
                    newCookies.addAll(cookies);
                    cookieStore.put(domain, newCookies);
                } else {
                    cookieStore.put(domain, cookies);
                }
                // keep a copy of every received cookie list
                cookieStoreBackup.add(cookies);
            }
        }

        // Matching ignores value and expiry, so of two cookies with the same name, domain and path
        // the newly received one wins.
        private boolean isReplaced(Cookie old, List<Cookie> cookies) {
            for (Cookie c : cookies) {
                if (c.name().equals(old.name()) && c.domain().equals(old.domain()) && c.path().equals(old.path())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url.host());
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    };
    private OkHttpClient mClient;

    public NSWebviewFragment nsWebviewFragment;

    /**
     * Both values are in seconds. excuteRequest compares a request's timeouts against these
     * constants to decide whether mClient has to be rebuilt.
     */
    public static final long DEFAULT_TIMEOUT = 45;
    public static final long DEFAULT_CONNECTTIMEOUT = 15;

    /**
     * Reachable only through getInstance. It builds the default client that plain http requests
     * use and that https requests copy.
     */
    private DSConnectManager(NSWebviewFragment fragment) {
        nsWebviewFragment = fragment;
        mClient = new OkHttpClient.Builder()
                .cookieJar(cookie)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_CONNECTTIMEOUT, TimeUnit.SECONDS)
                .build();
        getUserAgent(fragment.getContext());
    }

    /**
     * Empties the map that loadForRequest reads, so later requests from any client carry no
     * cookies until new ones are saved.
     */
    public void cleanCookies() {
        cookieStore.clear();
    }

    /**
     * Matches hosts by substring in both directions: deleting "host.net" removes "api.host.net",
     * and deleting "api.host.net" also removes "host.net". An empty domain matches every key and
     * clears everything. Removal goes through the iterator, so the map is not changed under a
     * running iteration.
     */
    public void deleteCookie(String domain) {
        Iterator<Map.Entry<String, List<Cookie>>> iter = cookieStore.entrySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next().getKey();
            if (key.toString().contains(domain) || domain.contains(key.toString())) {
                iter.remove();
            }
        }
    }

    /**
     * Uses the same two-way substring match as deleteCookie. It returns the list of the first
     * matching key in HashMap order, which is unspecified when several hosts match. It returns the
     * stored list object itself, or null rather than an empty list when nothing matches.
     */
    public List<Cookie> getCurrentCookie(String domain) {
        Iterator<Map.Entry<String, List<Cookie>>> iter = cookieStore.entrySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next().getKey();
            if (key.toString().contains(domain) || domain.contains(key.toString())) {
                return cookieStore.get(key);
            }
        }
        return null;
    }

    /**
     * Builds one cookie for the host of url from the JSON fields name, value and expiresAt, which
     * Cookie.Builder takes as milliseconds since the epoch. A missing field or a malformed url
     * throws inside the try; the exception is printed and the store stays unchanged.
     */
    public void setCookie(String url, JSONObject cookieJson) {
        if (NSStringUtils.isEmpty(url) || cookieJson == null) {
            return;
        }
        try {
            URL first = new URL(url);
            final String domain = first.getHost();
            final String name = cookieJson.getString("name");
            final String value = cookieJson.getString("value");
            final long expireDate = cookieJson.getLong("expiresAt");
            Cookie cookie = new Cookie.Builder()
                    .domain(domain)
                    .name(name)
                    .value(value)
                    .expiresAt(expireDate)
                    .build();

            List<Cookie> cookieList = cookieStore.get(domain);

            if (cookieList == null) {
                cookieList = new ArrayList<>();
            } else {
                // The stored list is copied before adding, so a list that saveFromResponse put in
                // the map, possibly OkHttp's own, is not changed. No existing cookie with the same
                // name is removed here, so both copies are kept and both are sent.
                cookieList = new ArrayList<>(cookieList);
            }

            cookieList.add(cookie);
            cookieStore.put(domain, cookieList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回DSConnectManager实例
     */
    public static DSConnectManager getInstance(NSWebviewFragment fragment) {
        // Creation is lazy and not synchronized, and the fragment argument matters only on the
        // first call.
        if (connectManager == null) {
            connectManager = new DSConnectManager(fragment);
        }
        return connectManager;
    }


    /**
     * Starts a request asynchronously and returns its requestId, which cancelCall accepts. When a
     * certificate-checking or https client cannot be built, it reports the failure at once through
     * onFailure and returns an empty string.
     */
    public String excuteRequest(final DSHttpRequest httpRequest) {

        // A blocking request shows the fragment's progress bar, which the completion callbacks
        // hide again.
        if (httpRequest.isBlock()) {
            currentReq = httpRequest;
            nsWebviewFragment.showProgressBar();
        } else {
            currentReq = null;
        }
        // Added before the call exists; the callbacks below find the request again in this list by
        // Call identity.
        requestList.add(httpRequest);

        Request request = createRequest(httpRequest);

        Call requestCall;
        // A request that asks for certificate checking gets its own client that trusts only its
        // BKS store. Any other URL starting with "https" gets a copy of mClient with the request's
        // timeouts; the prefix check is case-sensitive.
        if (httpRequest.isCheckCert()) {
            OkHttpClient client = checkSsl(httpRequest);
            if (client == null) {
                connectManager.onFailure(httpRequest, null, null);
                hideProgressBar();
                return "";
            }
            requestCall = client.newCall(request);
        } else if (httpRequest.getUrl().startsWith("https")) {
            OkHttpClient client = setupHttpsClient(httpRequest);
            if (client == null) {
                connectManager.onFailure(httpRequest, null, null);
                hideProgressBar();
                return "";
            }
            requestCall = client.newCall(request);
        }else {
            // mClient itself is replaced, so the new timeouts stay for later plain requests. A
            // later request with default timeouts does not restore them, because the test compares
            // against the constants and not against the current client.
            if (httpRequest.getTimeout() != DEFAULT_TIMEOUT || httpRequest.getConnectTimeout() != DEFAULT_CONNECTTIMEOUT) {
                mClient = mClient.newBuilder()
                        .readTimeout(httpRequest.getTimeout(), TimeUnit.SECONDS)
                        .connectTimeout(httpRequest.getConnectTimeout(), TimeUnit.SECONDS)
                        .build();
            }
            requestCall = mClient.newCall(request);
        }



        // Stored on the request so that getRequestByCall and cancelCall can match it later.
        httpRequest.setRequestCall(requestCall);

        // OkHttp runs the callbacks below on its own background threads, so callBackSuccess,
        // callBackFail and hideProgressBar in the fragment are entered off the caller's thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                httpRequest.getRequestCall().enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        connectManager.onFailure(httpRequest, call, e);
                        hideProgressBar();
                        // Runs after the result has been delivered: it hides the progress bar
                        // again for blocking requests and schedules removal from requestList.
                        finishCall(call);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        connectManager.onResponse(call, response);
                        hideProgressBar();
                        finishCall(call);
                    }
                });

            }
        }).start();

        return httpRequest.requestId;
    }

    /**
     * 组装请求数据
     */
    Request createRequest(DSHttpRequest httpRequest) {
        Request.Builder builder = new Request.Builder().url(httpRequest.getUrl());
        // The user agent is computed again for each request. Caller headers are added after it
        // with addHeader, so a caller's User-Agent is sent alongside this one instead of replacing
        // it.
        builder.removeHeader("User-Agent").addHeader("User-Agent", getUserAgent(nsWebviewFragment.getContext()));
        // copy headers
        Iterator iter = httpRequest.getReqHeaders().entrySet().iterator();
        while (iter.hasNext()) {
            // Keys and values go through toString, so a null header value in the map throws a
            // NullPointerException while the request is being built.
            Map.Entry header = (Map.Entry) iter.next();
            String name = header.getKey().toString();
            String value = header.getValue().toString();

            builder.addHeader(name, value);

        }
        // add data
        switch (httpRequest.getCommand()) {
            case 1:// formSubmit
                // With request charset utf-8 the default is
                // application/x-www-form-urlencoded;charset=utf-8. A non-empty contentType on the
                // request replaces it whole, charset included.
                String contentType = "application/x-www-form-urlencoded;charset=" + httpRequest.getReqCharset();
                if (!NSStringUtils.isEmpty(httpRequest.contentType)) {
                    contentType = httpRequest.contentType;
                }
                RequestBody body;
                // Any file entry turns the whole form into multipart/form-data, and the text
                // fields then become parts typed with the content type chosen above.
                if (httpRequest.getFileFormDatas().size() > 0) {
                    MultipartBody.Builder multiBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    iter = httpRequest.getNormalFormDatas().entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry data = (Map.Entry) iter.next();
                        String name = data.getKey().toString();
                        String value = data.getValue().toString();
                        multiBuilder.addPart(MultipartBody.Part.createFormData(name, null, RequestBody.create(MediaType.parse(contentType), value)));
                    }

                    for (FileData fileData : httpRequest.getFileFormDatas()) {
                        String name = fileData.name;
                        String filePath = fileData.filePath;
                        String fullName = getFileFullName(filePath);
                        String fullFilePath = getFileFullPath(filePath, httpRequest.nsWebviewFragment);
                        File file = new File(fullFilePath);
                        // A file missing at the resolved path is left out of the multipart body,
                        // and the request is still sent without it.
                        if (file.exists()) {
                            // The part's type is the MIME type for the file name plus the request
                            // charset. Its file name is what getFileFullName takes from filePath,
                            // while the data comes from the fully resolved path.
                            multiBuilder.addFormDataPart(name, fullName, RequestBody.create(MediaType.parse(NSNativeUtil.getMIMEType(fullName) + ";charset=" + httpRequest.getReqCharset()), file));
                        }
                    }
                    // With a positive callFunction_id, the body is wrapped so that upload progress
                    // reaches httpRequest.onRequestProgress.
                    if (httpRequest.callFunction_id > 0) {
                        builder.method(httpRequest.getMethod(), createProgressRequestBody(httpRequest, multiBuilder.build()));
                    } else {
                        builder.method(httpRequest.getMethod(), multiBuilder.build());
                    }
                } else {

                    HashMap<String, String> datas = httpRequest.getNormalFormDatas();

                    // A POST form without files is url-encoded by FormBody, which sets its own
                    // form content type, so contentType has no effect there. Other methods send
                    // the name=value pairs joined by & as raw text, without percent-encoding.
                    if ("POST".equalsIgnoreCase(httpRequest.getMethod())) {
                        body = newFormBody(datas);

                    } else {
                        iter = datas.entrySet().iterator();
                        StringBuilder sb = new StringBuilder();
                        int size = datas.size();
                        int index = 0;
                        while (iter.hasNext()) {
                            index++;
                            Map.Entry data = (Map.Entry) iter.next();
                            String name = data.getKey().toString();
                            String value = data.getValue().toString();
                            sb.append(name).append("=").append(value);
                            // No separator follows the last pair: fields a=1 and b=2 give a=1&b=2,
                            // in HashMap iteration order.
                            if (index != size)
                                sb.append("&");
                        }
                        body = RequestBody.create(MediaType.parse(contentType), sb.toString());
                    }
                    if (httpRequest.callFunction_id > 0) {
                        builder.method(httpRequest.getMethod(), createProgressRequestBody(httpRequest, body));
                    } else {
                        builder.method(httpRequest.getMethod(), body);
                    }

                }
                break;
            case 0:// ajax
                addNormalRequestBody(builder, httpRequest);
                break;
            // Downloads build their request the same way as ajax; only the response handling in
            // processDownloadRsp differs.
            case 2:// download
                addNormalRequestBody(builder, httpRequest);
                break;
            default:
                break;
        }

        return builder.build();
    }

    /**
     * Null keys or values become empty strings and everything is trimmed, so " a " mapped to " 1 "
     * is sent as a=1. A null or empty map gives an empty form body.
     */
    private FormBody newFormBody(Map<String, String> inputParams) {
        FormBody.Builder builder = new FormBody.Builder();
        if (inputParams != null && inputParams.size() > 0) {
            for (Map.Entry<String, String> entry : inputParams.entrySet()) {
                String key = (entry.getKey() == null) ? "" : entry.getKey().trim();
                String value = (entry.getValue() == null) ? "" : entry.getValue().trim();
                builder.add(key, value);
            }
        }

        return builder.build();
    }

    /**
     * 请求完成（收到响应）
     */
    void onResponse(Call call, Response response) {
        // A request already dropped from requestList is not found here, and then nothing is
        // reported.
        DSHttpRequest httpRequest = getRequestByCall(call);
        if (httpRequest == null) {
            return;
        }
        // A request with its own requestCallback receives the raw response whatever the status,
        // and none of the JSON handling below runs.
        if (httpRequest.requestCallback != null) {
            httpRequest.requestCallback.onResponse(response);
            return;
        }
        // Any code above 299 goes to the status-code onFailure, so a 304 or a 404 both reach the
        // page as a failure carrying that code.
        if (response.code() > 299) {
            onFailure(httpRequest, call, response.code());
            return;
        }
        switch (httpRequest.getCommand()) {
            case 1:
                processFormRsp(httpRequest, response);
                break;
            case 0:
                processAjaxRsp(httpRequest, response);
                break;
            case 2:
                processDownloadRsp(httpRequest, response);
                break;
            default:
                break;
        }
    }

    /**
     * 请求失败（返回错误码）
     */
    void onFailure(DSHttpRequest httpRequest, Call call, int errorCode) {
        // When only the Call is known, httpRequest arrives as null and is resolved from
        // requestList.
        if (httpRequest == null) {
            httpRequest = getRequestByCall(call);
        }
        if (httpRequest == null) {
            return;
        }
        if (httpRequest.requestCallback != null) {
            // Only a status code is known on this path, so the requestCallback receives null
            // instead of an exception.
            httpRequest.requestCallback.onFailure((Exception) null);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // A cancelled request reports -1 in place of the HTTP code, the same status cancelCall
            // uses.
            if (httpRequest.hasCancel) {
                json.put("status", -1);
            } else {
                json.put("status", errorCode);
            }
            json.put("message", httpRequest.getMessage());

        } catch (JSONException e) {
        }
        String message = "请求失败";
        httpRequest.nsWebviewFragment.callBackFail(httpRequest.callFunction_id, json, message);
    }

    /**
     * 请求失败（发生异常）
     */
    void onFailure(DSHttpRequest httpRequest, Call call, Exception e) {
        // Reached from the OkHttp failure callback, and from excuteRequest with call and e both
        // null when no client could be built. The response handlers also reach it on read, write
        // or decode errors.
        if (httpRequest == null) {
            httpRequest = getRequestByCall(call);
        }
        if (httpRequest == null) {
            return;
        }
        if (httpRequest.requestCallback != null) {
            httpRequest.requestCallback.onFailure(e);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            if (httpRequest.hasCancel) {
                json.put("status", -1);
            } else {
                // no HTTP status came back: the connection failed, as the ExMobi bridge reports it
                json.put("status", EXHttpManager.HTTP_CONNECTFAIL);
            }

            json.put("message", httpRequest.getMessage());

        } catch (JSONException e1) {
        }
        String message = "请求失败";
        if (e != null) {
            // The exception's message, which can itself be null, replaces the generic text.
            message = e.getMessage();
        }
        httpRequest.nsWebviewFragment.callBackFail(httpRequest.callFunction_id, json, message);
    }

    void processAjaxRsp(DSHttpRequest httpRequest, Response response) {
        try {
            InputStream in = response.body().byteStream();
            Headers headers = response.headers();
            String contentType = headers.get("Content-Type");
            String charset = httpRequest.getRspCharset();
            // The charset is everything after charset= to the end of the header, so "text/html;
            // charset=utf-8" gives utf-8. The > 0 test skips a header that begins with charset=.
            if (contentType != null && contentType.indexOf("charset=") > 0) {
                charset = contentType.substring(contentType.indexOf("charset=") + 8);
            }
            // contentLength is -1 when the server sends no length, and that -1 is passed to
            // onResponseProgress as the total.
            long length = response.body().contentLength();
            try {
                // The whole body is buffered before decoding, so a multi-byte character split
                // across two 1024-byte reads still decodes correctly.
                ByteArrayOutputStream buff = new ByteArrayOutputStream();
                byte[] buff1 = new byte[1024];
                int len1;
                long total = 0L;
                while ((len1 = in.read(buff1)) != -1) {
                    total += len1;
                    buff.write(buff1, 0, len1);
                    // 响应进度
                    httpRequest.onResponseProgress(total, length);
                }
                buff.flush();
                buff.close();
                in.close();
                // An unknown charset name throws UnsupportedEncodingException, an IOException,
                // which the outer catch reports through onFailure.
                String responseData = buff.toString(charset);
                JSONObject json = new JSONObject();
                json.put("status", response.code());
                json.put("data", responseData);
                json.put("message", httpRequest.getMessage());
                String headerName;
                String headerValue;
                JSONObject headerJson = new JSONObject();
                // Headers are copied by name into a JSON object, so for a repeated header such as
                // Set-Cookie only the last value remains.
                for (int i = 0; i < headers.size(); i++) {
                    headerName = headers.name(i);
                    headerValue = headers.value(i);
                    headerJson.put(headerName, headerValue);
                }
                json.put("headers", headerJson);
                json.put("errMsg", "ajax:ok");
                if (httpRequest.nsWebviewFragment != null) {
                    httpRequest.nsWebviewFragment.callBackSuccess(httpRequest.getCallFunction_id(), json);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            onFailure(httpRequest, httpRequest.getRequestCall(), e);
        }
    }

    /**
     * Reads, decodes and copies headers exactly like processAjaxRsp. It differs in its errMsg tag,
     * which is added only when a fragment is present, and in sending JSON errors to onFailure as
     * well.
     */
    void processFormRsp(DSHttpRequest httpRequest, Response response) {
        try {
            InputStream in = response.body().byteStream();
            Headers headers = response.headers();
            String contentType = headers.get("Content-Type");
            String charset = httpRequest.getRspCharset();
            if (contentType != null && contentType.indexOf("charset=") > 0) {
                charset = contentType.substring(contentType.indexOf("charset=") + 8);
            }
            long length = response.body().contentLength();
            try {
                ByteArrayOutputStream buff = new ByteArrayOutputStream();
                byte[] buff1 = new byte[1024];
                int len1;
                long total = 0L;
                while ((len1 = in.read(buff1)) != -1) {
                    total += len1;
                    buff.write(buff1, 0, len1);
                    // 响应进度
                    httpRequest.onResponseProgress(total, length);
                }
                buff.flush();
                buff.close();
                in.close();
                String responseData = buff.toString(charset);
                JSONObject json = new JSONObject();
                json.put("status", response.code());
                json.put("data", responseData);
                json.put("message", httpRequest.getMessage());
                String headerName;
                String headerValue;
                JSONObject headerJson = new JSONObject();
                for (int i = 0; i < headers.size(); i++) {
                    headerName = headers.name(i);
                    headerValue = headers.value(i);
                    headerJson.put(headerName, headerValue);
                }
                json.put("headers", headerJson);
                if (httpRequest.nsWebviewFragment != null) {
                    json.put("errMsg", "formSubmit:ok");
                    httpRequest.nsWebviewFragment.callBackSuccess(httpRequest.getCallFunction_id(), json);

                }
            } catch (JSONException e) {
                onFailure(httpRequest, httpRequest.getRequestCall(), e);
            }

        } catch (IOException e) {
            onFailure(httpRequest, httpRequest.getRequestCall(), e);
        }

    }

    void processDownloadRsp(DSHttpRequest httpRequest, Response response) {
        try {
            InputStream in = response.body().byteStream();

            long length = response.body().contentLength();
            String fileName = null;
            // The file name comes from the request's downloadFileName first, then from
            // Content-Disposition, then from the end of the URL.
            if (!NSStringUtils.isEmpty(httpRequest.downloadFileName)) {
                fileName = httpRequest.downloadFileName;
            } else {

                String contentDisposition = response.header("Content-Disposition");
                // The indexOf > 0 test requires "filename" to appear after the start of the
                // header, as in "attachment; filename=...".
                if (!NSStringUtils.isEmpty(contentDisposition) && contentDisposition.indexOf("filename") > 0) {
                    if (contentDisposition.contains("-8''")) {//UTF-8
                        // Extended form: for filename*=UTF-8''r%C3%A9sum%C3%A9.pdf, the text after
                        // -8'' is unquoted if quoted and percent-decoded as UTF-8 to résumé.pdf.
                        fileName = contentDisposition.substring(contentDisposition.indexOf("-8''") + 4);
                        if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
                            fileName = fileName.substring(1, fileName.length() - 1);
                        }
                        fileName = URLDecoder.decode(fileName, "utf-8");

                    } else {
                        // Skips "filename" and the character after it, so filename="a.txt" gives
                        // "a.txt" and then a.txt once the quotes are stripped.
                        fileName = contentDisposition.substring(contentDisposition.indexOf("filename") + 9);
                        if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
                            fileName = fileName.substring(1, fileName.length() - 1);
                        }
                    }

                }
            }
            if (NSStringUtils.isEmpty(fileName)) {
                // A URL ending in /files/a%20b.zip gives a%20b.zip, which is decoded with the
                // request charset to "a b.zip".
                String defaultFileName = getFileFullName(httpRequest.getUrl());
                fileName = URLDecoder.decode(defaultFileName, httpRequest.getReqCharset());

            }

            String fullFilePath = getFileFullPath(httpRequest.getDownloadFilePath(), httpRequest.nsWebviewFragment);
            File file = new File(fullFilePath);
            // Creates the target folder tree when it is missing; if that fails, the IOException
            // from createNewFile below reports it.
            if (!file.exists()) {
                file.mkdirs();
            }
            File fileNew = new File(fullFilePath + "/" + fileName);
            // The containment check rejects names such as ../x.apk that would resolve outside the
            // folder, before any existing file is deleted or anything is written.
            if (!isInsideFolder(file, fileNew)) {
                throw new IOException("Invalid download file name: " + fileName);
            }
            // An existing file with the same name is replaced by the new download.
            if (fileNew.exists()) {
                fileNew.delete();
            }
            fileNew.createNewFile();
            try {
                FileOutputStream fos = new FileOutputStream(fileNew);
                byte[] buff1 = new byte[2048];
                int len1;
                long total = 0L;
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                while ((len1 = in.read(buff1)) != -1) {
                    total += len1;
                    fos.write(buff1, 0, len1);
                    // 响应进度
                    httpRequest.onResponseProgress(total, length);
                }
                fos.flush();
                fos.close();
                in.close();

                JSONObject json = new JSONObject();
                json.put("status", response.code());
                // The reported path is the caller's downloadFilePath plus the name, not the
                // resolved absolute path. A / is added only when missing, so dir and dir/ both
                // give dir/a.txt.
                if (httpRequest.getDownloadFilePath().endsWith("/")) {
                    json.put("path", httpRequest.getDownloadFilePath() + fileName);
                } else {
                    json.put("path", httpRequest.getDownloadFilePath() + "/" + fileName);
                }
                json.put("message", httpRequest.getMessage());
                Headers headers = response.headers();
                String headerName;
                String headerValue;
                JSONObject headerJson = new JSONObject();
                for (int i = 0; i < headers.size(); i++) {
                    headerName = headers.name(i);
                    headerValue = headers.value(i);
                    headerJson.put(headerName, headerValue);
                }
                json.put("headers", headerJson);
                if (httpRequest.nsWebviewFragment != null) {
                    json.put("errMsg", "download:ok");
                    httpRequest.nsWebviewFragment.callBackSuccess(httpRequest.getCallFunction_id(), json);
                }
            } catch (Exception e) {
                onFailure(httpRequest, httpRequest.getRequestCall(), e);
            }

        } catch (IOException e) {
            onFailure(httpRequest, httpRequest.getRequestCall(), e);
        }
    }

    /**
     * Canonical paths resolve .. segments and symbolic links. The separator added to the base
     * keeps a sibling such as /data/dl2 from passing as inside /data/dl, and the folder itself
     * does not count as inside.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * Cancelling a call that has already finished does nothing more in OkHttp. For a running call,
     * as from cancelCall, OkHttp reports a failure, which reaches onFailure with hasCancel set and
     * therefore status -1.
     */
    public void finishCall(Call call) {
        call.cancel();
        final DSHttpRequest request = getRequestByCall(call);
        if (request != null) {
            if (request.isBlock()) {
                hideProgressBar();

            }
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Keeping the request for two seconds lets a callback that arrives after
                        // cancellation still find it through getRequestByCall.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                    requestList.remove(request);
                }
            }).start();

        }
    }

    /**
     * Matches requestId without regard to case, and marks every matching request cancelled before
     * cancelling its call.
     */
    public void cancelCall(String requestId) {
        if (requestId == null || requestId.length() <= 0) {
            return;
        }
        for (DSHttpRequest req : requestList) {
            if (req.requestId.equalsIgnoreCase(requestId)) {
                req.hasCancel = true;
                JSONObject statusObj = new JSONObject();
                try {
                    statusObj.put("status", -1);
                    statusObj.put("message", req.getMessage());
                } catch (JSONException e) {

                }

                // finishCall removes the entry only two seconds later on another thread, so this
                // call does not change requestList while the loop is running.
                finishCall(req.getRequestCall());

            }

        }
    }

    /**
     * 根据 call 找出对应的 DSHttpRequest
     */
    DSHttpRequest getRequestByCall(Call call) {
        for (DSHttpRequest req : requestList) {
            // Identity comparison works because OkHttp hands the callbacks the same Call object
            // that excuteRequest stored.
            if (req.getRequestCall() == call) {
                return req;
            }
        }
        return null;
    }

    public void showProgressBar(final Context context) {
        if (nsWebviewFragment != null)

            nsWebviewFragment.showProgressBar();

    }

    /**
     * Called by the completion callbacks for every request, blocking or not, and again by
     * finishCall for blocking ones; without a fragment it does nothing.
     */
    public void hideProgressBar() {
        if (nsWebviewFragment != null)
            nsWebviewFragment.hideProgressBar();

    }

    ProgressRequestBody createProgressRequestBody(final DSHttpRequest httpRequest, RequestBody body) {
        return new ProgressRequestBody(body, new ProgressHttpListener() {

            @Override
            public void onProgress(long progress, long max, boolean isFinish) {
                // Only progress and max are forwarded to the request; isFinish is dropped.
                httpRequest.onRequestProgress(progress, max);
            }
        });
    }

    /**
     * 使用请求指定的 BKS 证书库建立 https 客户端
     */
    OkHttpClient checkSsl(final DSHttpRequest httpRequest) {
        try {
            String sslPath = httpRequest.getCertPath();
            String pwd = httpRequest.getCertPassword();
            String fullFilePath = getFileFullPath(sslPath, httpRequest.nsWebviewFragment);
            File sslFile = new File(fullFilePath);
            // A missing store file falls through to null, which excuteRequest treats as a failure.
            if (sslFile.exists()) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                // A null password throws a NullPointerException here, which the catch below turns
                // into a null result.
                clientStore.load(new FileInputStream(sslFile), pwd.toCharArray());

                SSLContext sslContext = SSLContext.getInstance("TLS");//创建协议
                TrustManagerFactory keyManagerFactory = TrustManagerFactory.
                        getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // The store is used only for trust, so a server is accepted only if its chain
                // leads to a certificate in this store. The key managers passed below are null, so
                // no client certificate is presented.
                keyManagerFactory.init(clientStore);              //初始化信任管理器
                // OkHttp's sslSocketFactory needs the trust manager next to the factory, so the
                // first one is cast to X509TrustManager.
                X509TrustManager x509TrustManager = (X509TrustManager) keyManagerFactory.getTrustManagers()[0];

                sslContext.init(null, keyManagerFactory.getTrustManagers(), new SecureRandom());

                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();//生成ssl连接

                // A fresh builder rather than mClient.newBuilder(), so this client shares only the
                // cookie jar with the others, not their connection pool or dispatcher.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .cookieJar(cookie)
                        .readTimeout(httpRequest.getTimeout(), TimeUnit.SECONDS)
                        .connectTimeout(httpRequest.getConnectTimeout(), TimeUnit.SECONDS)
                        .sslSocketFactory(sslSocketFactory, x509TrustManager);
                return builder.build();
            }
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        return null;
    }

    /**
     * 添加普通请求数据
     */
    void addNormalRequestBody(Request.Builder builder, DSHttpRequest httpRequest) {
        // POST and PUT send getData() as the body, typed with contentType or the form default plus
        // the request charset, e.g. application/json;charset=utf-8. GET and DELETE get no body.
        // Any other method leaves the builder's default GET.
        if (httpRequest.getMethod().equalsIgnoreCase("POST")
                || httpRequest.getMethod().equalsIgnoreCase("PUT")) {
            String content_type = NSStringUtils.isNotEmpty(httpRequest.contentType) ? httpRequest.contentType : "application/x-www-form-urlencoded";
            RequestBody body = RequestBody.create(
                    MediaType.parse(content_type + ";charset=" + httpRequest.getReqCharset()),
                    httpRequest.getData()
            );
            builder.method(httpRequest.getMethod(), body);

        } else if (httpRequest.getMethod().equalsIgnoreCase("GET")
                || httpRequest.getMethod().equalsIgnoreCase("DELETE")) {
            builder.method(httpRequest.getMethod(), null);
        }
    }

    /**
     * 配置https客户端超时
     */
    private OkHttpClient setupHttpsClient(final DSHttpRequest httpRequest) {
        try {
            // newBuilder keeps mClient's cookie jar, connection pool and dispatcher and changes
            // only the timeouts; mClient itself is left as it is.
            OkHttpClient.Builder builder = mClient
                    .newBuilder()
                    .readTimeout(httpRequest.getTimeout(), TimeUnit.SECONDS)
                    .connectTimeout(httpRequest.getConnectTimeout(), TimeUnit.SECONDS);
            return builder.build();
        } catch (Exception e) {
            NSLog.e("Fail to init https client.");
        }
        return null;
    }

    /**
     * Returns null when the TLS context cannot be created or initialised, because the exception is
     * swallowed.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // null trust managers: use the platform's default certificate validation
            sc.init(null, null, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    /**
     * Returns the text after the last = if one appears past index 0, otherwise the text after the
     * last /. So a/b/c.txt gives c.txt, get?id=7&name=x.pdf gives x.pdf, and /x or plain.txt come
     * back whole. An empty string gives null, and a string ending in / gives an empty name.
     */
    public String getFileFullName(String ds_file) {
        String fileFullName = null;

        int start = ds_file.lastIndexOf("/");
        if (ds_file.lastIndexOf("=") > 0) {
            start = ds_file.lastIndexOf("=");
        }
        if (start <= 0) {
            start = 0;
        } else {
            start = start + 1;
        }

        int end = ds_file.length();
        if (end > 0) {
            fileFullName = ds_file.substring(start, end);
        }
        return fileFullName;
    }

    public String getFileFullPath(String file, NSWebviewFragment fragment) {
        // The file is resolved relative to the fragment's app through localAppId, so a null
        // fragment throws a NullPointerException.
        return NSAppManager.getInstance().getFileFullPath(fragment, file, fragment.localAppId);

    }

    private String getUserAgent(Context context) {
        String ua;
        // Uses the WebView default user agent on API 17 and later, falling back to the http.agent
        // system property when that call throws or on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                ua = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                ua = System.getProperty("http.agent");
            }
        } else {
            ua = System.getProperty("http.agent");
        }
        //对低位字符进行转码
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = ua.length(); i < length; i++) {
            char c = ua.charAt(i);
            // OkHttp rejects control and non-ASCII characters in header values, so such characters
            // are written as a backslash, the letter u and four hex digits; é (0xe9) becomes that
            // escape followed by 00e9.
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        // A fixed product and version token is appended after a semicolon.
        sb.append(";").append("TordaRa/").append("5.7.1.72");

        return sb.toString();
    }


}
