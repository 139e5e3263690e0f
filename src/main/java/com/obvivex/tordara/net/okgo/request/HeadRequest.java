package com.obvivex.tordara.net.okgo.request;

import com.obvivex.tordara.net.okgo.request.base.NoBodyRequest;

/**
 * A HEAD request; params go into the query string.
 */
public class HeadRequest<T> extends NoBodyRequest<T, HeadRequest<T>> {

    public HeadRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "HEAD";
    }
}
