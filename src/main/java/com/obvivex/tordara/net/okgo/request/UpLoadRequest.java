package com.obvivex.tordara.net.okgo.request;

import com.obvivex.tordara.net.okgo.request.base.BodyRequest;

/**
 * An upload: the bytes given to upBytes are POSTed as the body.
 */
public class UpLoadRequest<T> extends BodyRequest<T, UpLoadRequest<T>> {

    public UpLoadRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
