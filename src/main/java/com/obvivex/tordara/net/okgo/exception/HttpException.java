package com.obvivex.tordara.net.okgo.exception;

/**
 * The server answered with an HTTP status that counts as failure (404 or 5xx).
 */
public class HttpException extends RuntimeException {
    private static final long serialVersionUID = 8773734741709178425L;

    public HttpException(String message) {
        super(message);
    }

    public static HttpException NET_ERROR() {
        return new HttpException("network error! http response code is 404 or 5xx!");
    }
}
