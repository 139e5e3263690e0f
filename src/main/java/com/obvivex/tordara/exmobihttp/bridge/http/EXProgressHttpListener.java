package com.obvivex.tordara.exmobihttp.bridge.http;

/**
 * Upload progress of an ExMobi gateway request.
 */
public interface EXProgressHttpListener {
    /**
     * Reports the bytes written so far against the total; done marks the final call.
     */
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
