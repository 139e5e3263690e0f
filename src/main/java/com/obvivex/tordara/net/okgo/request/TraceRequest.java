package com.obvivex.tordara.net.okgo.request;

import com.obvivex.tordara.net.okgo.request.base.NoBodyRequest;

/**
 * A TRACE request; params go into the query string.
 */
public class TraceRequest<T> extends NoBodyRequest<T, TraceRequest<T>> {

    public TraceRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "TRACE";
    }
}
