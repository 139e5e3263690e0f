package com.obvivex.tordara.net.okgo.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Request header names and values, in insertion order; a later put of the same name replaces the
 * earlier value.
 */
public class HttpHeaders implements Serializable {
    private static final long serialVersionUID = 8458647755751403873L;

    /**
     * Protocol version sent in the Tordara_Version header. Not final: a few requests raise it
     * while their request is built and then set it back to 1.0.
     */
    public static String HEAD_KEY_TORDARA_VERSION_VALUE = "1.0";
    /** The newer version the login call announces. */
    public static final String HEAD_KEY_TORDARA_NEW_VERSION_VALUE = "1.1";

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    /** A null name or value is dropped, since okhttp rejects it. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null && headers.headersMap != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public void clear() {
        headersMap.clear();
    }
}
