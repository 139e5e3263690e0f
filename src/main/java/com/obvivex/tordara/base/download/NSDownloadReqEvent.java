/*
 * Builds the HTTP download request for one item by copying its URL, save directory, file name and
 * full path. It adds a Range header so that a partly saved file resumes from its current length.
 */
package com.obvivex.tordara.base.download;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.request.base.Request;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import java.io.File;

/*** 下载请求Event */
public class NSDownloadReqEvent extends NSBaseRequest {
    private String savedFilePath;

    public NSDownloadReqEvent(NSDownloadItemInfo nsDownloadItemInfo) {
        super(0);
        mUrl = nsDownloadItemInfo.url;
        downloadPath = nsDownloadItemInfo.saveUrl;
        downloadFileName = nsDownloadItemInfo.fileName;
        savedFilePath = nsDownloadItemInfo.saveFileFullPath;
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.DOWNLOAD;
    }
    
    @Override
    protected void setHttpHeaders(HttpHeaders headers) {
        if(NSStringUtils.isNotEmpty(savedFilePath)) {
            // 断点续传：从已下载的长度开始请求
            File file = new File(savedFilePath);
            // Example: a file of 2048 bytes on disk gives "bytes=2048-"; a missing file has length
            // 0, which gives "bytes=0-" and requests the whole file.
            headers.put("RANGE", "bytes=" + file.length()+"-");
        }
    }
    
    @Override
    public Request getRequest() {
        // The value returned by the superclass is ignored, and the mRequest field is returned
        // instead.
        super.getRequest();
        return mRequest;
    }
}
