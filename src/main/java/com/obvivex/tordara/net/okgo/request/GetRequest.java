package com.obvivex.tordara.net.okgo.request;

import com.obvivex.tordara.net.okgo.request.base.NoBodyRequest;

/**
 * A GET request; params go into the query string.
 */
public class GetRequest<T> extends NoBodyRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
