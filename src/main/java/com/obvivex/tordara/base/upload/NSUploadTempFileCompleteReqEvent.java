/*
 * Posts the closing request of a chunked upload, telling the server either that the blocks are all
 * sent or that the upload is aborted. The constructor serialises an NSCompleteReqInfo snapshot
 * into a JSON string once. getRequest() attaches that string as the POST body with caching
 * disabled.
 */
package com.obvivex.tordara.base.upload;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;

public class NSUploadTempFileCompleteReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSUploadTempFileCompleteReqEvent(NSUploadItemInfo nsUploadItemInfo, boolean isCancel) {
        super(0);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.stream.uploadtempfile.complete";
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;

        // The body is fixed here, so the file name and size are read from disk at construction,
        // not when the request is sent.
        mBodyContent = NSJsonUtil.toJsonString(new NSCompleteReqInfo(nsUploadItemInfo, isCancel));
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        // do not need progress dialog

        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE).setShowProgress(false);

        return mRequest;
    }

    /**
     * JSON payload for the request; the JSONField annotations fix the key names sent to the
     * server.
     */
    static class NSCompleteReqInfo {
        @JSONField(name = "blocksize")
        public int blocksize;
        @JSONField(name = "fileid")
        public String fileid;
        @JSONField(name = "filemd5")
        public String filemd5;
        @JSONField(name = "filename")
        public String filename;
        @JSONField(name = "filesize")
        public long filesize;
        @JSONField(name = "isabort")
        public int isabort;

        public NSCompleteReqInfo(NSUploadItemInfo nsUploadItemInfo, boolean isCancel) {
            File file = new File(nsUploadItemInfo.filePath);
            // Despite the key name, this holds the number of blocks from the item info, not a byte
            // size.
            this.blocksize = nsUploadItemInfo.getBlockNum();
            this.fileid = nsUploadItemInfo.fileid;
            this.filemd5 = nsUploadItemInfo.fileMD5;
            this.filename = file.getName();
            this.filesize = file.length();
            // isCancel true sends 2; false sends 1.
            this.isabort = isCancel ? 2 : 1;
        }
    }
}
