package com.obvivex.bmccommon.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Status and body of one BMNS reply.
 */
public class BmcHttpResponse {
    private final int mStatus;
    private final byte[] mBody;

    public BmcHttpResponse(int status, byte[] body) {
        mStatus = status;
        mBody = body;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getBodyString() throws IOException {
        if (mBody == null) {
            throw new IOException("empty response body");
        }
        return new String(mBody, StandardCharsets.UTF_8);
    }
}
