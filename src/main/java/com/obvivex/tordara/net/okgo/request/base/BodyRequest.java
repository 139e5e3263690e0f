package com.obvivex.tordara.net.okgo.request.base;

import com.obvivex.tordara.net.okgo.model.HttpParams;
import com.obvivex.tordara.net.okgo.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request with a body: a string, JSON or bytes when one was set, else the params as a form (or
 * multipart form).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    protected MediaType mediaType;
    protected String content;
    protected byte[] bs;
    protected boolean isMultipart = false;

    public BodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    public R upString(String string) {
        return upString(string, HttpParams.MEDIA_TYPE_PLAIN);
    }

    public R upString(String string, MediaType mediaType) {
        this.content = string;
        this.bs = null;
        this.mediaType = mediaType;
        return (R) this;
    }

    public R upJson(String json) {
        return upString(json, HttpParams.MEDIA_TYPE_JSON);
    }

    public R upJson(JSONObject jsonObject) {
        return upJson(jsonObject == null ? null : jsonObject.toString());
    }

    public R upJson(JSONArray jsonArray) {
        return upJson(jsonArray == null ? null : jsonArray.toString());
    }

    public R upBytes(byte[] bs) {
        return upBytes(bs, HttpParams.MEDIA_TYPE_STREAM);
    }

    public R upBytes(byte[] bs, MediaType mediaType) {
        this.bs = bs;
        this.content = null;
        this.mediaType = mediaType;
        return (R) this;
    }

    @Override
    public RequestBody generateRequestBody() {
        if (content != null && mediaType != null) return RequestBody.create(mediaType, content);
        if (bs != null && mediaType != null) return RequestBody.create(mediaType, bs);
        return HttpUtils.generateMultipartRequestBody(params, isMultipart);
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody requestBody) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        HttpUtils.appendHeaders(builder, headers);
        return builder.method(getMethod(), requestBody).url(url).tag(tag).build();
    }
}
