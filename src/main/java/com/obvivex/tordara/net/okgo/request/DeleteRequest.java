package com.obvivex.tordara.net.okgo.request;

import com.obvivex.tordara.net.okgo.request.base.BodyRequest;

/**
 * A DELETE request with a JSON, string, byte or form body.
 */
public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "DELETE";
    }
}
