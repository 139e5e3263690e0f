package com.obvivex.tordara.net.okgo.request;

import com.obvivex.tordara.net.okgo.request.base.BodyRequest;

/**
 * A POST request with a JSON, string, byte or form body.
 */
public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
