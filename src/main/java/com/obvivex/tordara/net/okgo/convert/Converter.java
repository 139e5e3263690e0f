package com.obvivex.tordara.net.okgo.convert;

/**
 * Turns a raw okhttp response into the value handed to the callback. Runs on the network thread.
 */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
