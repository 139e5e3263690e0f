package com.obvivex.tordara.net.okgo.cache;

/**
 * How a request would use a response cache. No cache is kept, so every mode goes to the network;
 * the value is only carried on the request.
 */
public enum CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
