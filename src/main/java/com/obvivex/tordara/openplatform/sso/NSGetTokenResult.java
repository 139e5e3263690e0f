package com.obvivex.tordara.openplatform.sso;

/**
 * What NSOpenPlatform.getToken gives a third-party app: a code (NSOpenConstants.Code), a message
 * and the token, empty on failure.
 */
public class NSGetTokenResult {
    private int code;
    private String msg;
    private String token;

    public NSGetTokenResult(int code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
