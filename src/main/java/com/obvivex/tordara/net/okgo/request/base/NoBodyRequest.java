package com.obvivex.tordara.net.okgo.request.base;

import com.obvivex.tordara.net.okgo.utils.HttpUtils;

import okhttp3.RequestBody;

/**
 * A request without a body; its params go into the url's query string.
 */
@SuppressWarnings("rawtypes")
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {

    public NoBodyRequest(String url) {
        super(url);
    }

    @Override
    public RequestBody generateRequestBody() {
        return null;
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody requestBody) {
        url = HttpUtils.createUrlFromParams(baseUrl, params.urlParamsMap);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        HttpUtils.appendHeaders(builder, headers);
        return builder.method(getMethod(), null).url(url).tag(tag).build();
    }
}
