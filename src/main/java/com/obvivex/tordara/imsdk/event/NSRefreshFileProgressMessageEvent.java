package com.obvivex.tordara.imsdk.event;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

/**
 * Progress of a file download for the file screen: result 5202 while loading, 0 when done, else failed.
 */
public class NSRefreshFileProgressMessageEvent {
    private int result;
    private long downloadedBytes;
    private long filesize;
    private NSIMCommNormalMessage msg;

    public NSRefreshFileProgressMessageEvent(int result, long downloadedBytes, long filesize, NSIMCommNormalMessage msg) {
        this.result = result;
        this.downloadedBytes = downloadedBytes;
        this.filesize = filesize;
        this.msg = msg;
    }

    public int getResult() {
        return result;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getFilesize() {
        return filesize;
    }

    public NSIMCommNormalMessage getMsg() {
        return msg;
    }
}
