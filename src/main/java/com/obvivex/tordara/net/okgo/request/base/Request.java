package com.obvivex.tordara.net.okgo.request.base;

import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.net.okgo.adapter.Call;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.callback.AbsCallback;
import com.obvivex.tordara.net.okgo.convert.Converter;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.model.HttpParams;
import com.obvivex.tordara.net.okgo.model.Response;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * One HTTP request being set up: url, headers, params, tag and options, built into an okhttp call
 * when executed. R is the concrete request type, so the setters chain.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected String url;
    protected String baseUrl;
    protected OkHttpClient client;
    protected Object tag;
    protected CacheMode cacheMode;
    /** Asks the dialog callback to show a progress dialog while the request runs. */
    protected boolean isShowProgress;
    /** Callbacks run on the network thread instead of the main thread. */
    protected boolean isDoInBackground;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected Converter<T> converter;

    public Request(String url) {
        this.url = url;
        this.baseUrl = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Sends this request through the given client instead of the shared one. */
    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R setShowProgress(boolean showProgress) {
        this.isShowProgress = showProgress;
        return (R) this;
    }

    public boolean isShowProgress() {
        return isShowProgress;
    }

    public R setDoInBackground(boolean doInBackground) {
        this.isDoInBackground = doInBackground;
        return (R) this;
    }

    public boolean isDoInBackground() {
        return isDoInBackground;
    }

    /** The converter used by the synchronous execute(). */
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public OkHttpClient getClient() {
        return client != null ? client : OkGo.getInstance().getOkHttpClient();
    }

    /** The HTTP verb, e.g. "GET". */
    public abstract String getMethod();

    /** The body to send, or null for requests without one. */
    public abstract RequestBody generateRequestBody();

    public abstract okhttp3.Request generateRequest(RequestBody requestBody);

    /** A new okhttp call for this request as it stands; not yet executed. */
    public okhttp3.Call getRawCall() {
        return getClient().newCall(generateRequest(generateRequestBody()));
    }

    /** Runs the request on the calling thread; failures come back inside the Response. */
    public Response<T> execute() throws Exception {
        return new Call<T>(this).execute();
    }

    /** Runs the request on okhttp's threads and reports to callback. */
    public <E> Call<E> execute(AbsCallback<E> callback) {
        Call<E> call = new Call<E>((Request<E, ? extends Request>) this);
        call.execute(callback);
        return call;
    }
}
