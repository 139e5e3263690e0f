package com.obvivex.tordara.net.okgo.request;

import com.obvivex.tordara.net.okgo.request.base.BodyRequest;

/**
 * A PATCH request with a JSON, string, byte or form body.
 */
public class PatchRequest<T> extends BodyRequest<T, PatchRequest<T>> {

    public PatchRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "PATCH";
    }
}
