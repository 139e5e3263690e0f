/*
 * Receives a download's lifecycle events: start, stop, pause and progress with byte counts, and
 * completion with the saved file path.
 */
package com.obvivex.tordara.base.download;

public interface NSDownloadProgressCallback {
    void stop();
    void start();
    void pause(long downloadedSize, long totalSize);
    void update(long downloadedSize, long totalSize);
    void complete(String filePath);
}
