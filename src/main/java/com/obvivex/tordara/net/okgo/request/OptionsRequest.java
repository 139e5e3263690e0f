package com.obvivex.tordara.net.okgo.request;

import com.obvivex.tordara.net.okgo.request.base.NoBodyRequest;

/**
 * An OPTIONS request; params go into the query string.
 */
public class OptionsRequest<T> extends NoBodyRequest<T, OptionsRequest<T>> {

    public OptionsRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "OPTIONS";
    }
}
