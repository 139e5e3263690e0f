/*
 * Reports transfer progress: bytes so far, total bytes, and whether it is done.
 */
package com.obvivex.tordara.worktable.http;

public interface ProgressHttpListener {
    void onProgress(long currentBytes, long totalBytes, boolean isDone);
}
