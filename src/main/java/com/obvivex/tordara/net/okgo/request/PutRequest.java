package com.obvivex.tordara.net.okgo.request;

import com.obvivex.tordara.net.okgo.request.base.BodyRequest;

/**
 * A PUT request with a JSON, string, byte or form body.
 */
public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "PUT";
    }
}
