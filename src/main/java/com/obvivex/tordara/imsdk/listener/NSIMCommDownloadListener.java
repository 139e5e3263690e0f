package com.obvivex.tordara.imsdk.listener;

/**
 * Progress and end of a block-wise media download (NSMediaDownloadImpl).
 */
public interface NSIMCommDownloadListener {
    void onDownloadProcess(String fileid, long filesize, long size);

    void onDownloadFinished(String fileid, int result, String resultMsg);
}
