/*
 * Builds the HTTP request that uploads one 1 MB block of a file, chosen by the item's current
 * block index. The constructor fixes the block index, that block's slice key and the file id into
 * a parameter object. getRequest() sends that object as a Base64 JSON header and reads the block's
 * bytes from disk as the body. Because the parameters are fixed at construction, each block needs
 * a new instance.
 */
package com.obvivex.tordara.base.upload;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.UpLoadRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;

public class NSUploadReqEvent extends NSBaseRequest {

    public NSUploadItemInfo nsUploadItemInfo;

    public NSTordaraParam tordaraParam;

    public NSUploadReqEvent(NSUploadItemInfo nsUploadItemInfo) {
        super(0);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.stream.uploadtempfile";

        httpMethod = NSBaseRequestConstant.HttpRequestMethod.UPLOAD;

        this.nsUploadItemInfo = nsUploadItemInfo;

        tordaraParam = new NSTordaraParam();
        // The index must be below slices.size(), because the next line looks up the slice at that
        // position.
        tordaraParam.blockid = nsUploadItemInfo.uploadBlockNum;
        tordaraParam.blockmd5 = nsUploadItemInfo.slices.get(nsUploadItemInfo.uploadBlockNum).sliceKey;
        tordaraParam.fileid = nsUploadItemInfo.fileid;

    }

    @Override
    public Request getRequest() {
        super.getRequest();

        // The header carries the parameters as Base64-encoded JSON. The body that follows is read
        // from offset index × 1048576, so block 3 starts at byte 3145728.
        mRequest.headers("Tordara_Param", NSUtils.base64Encode(NSJsonUtil.toJsonString(tordaraParam)));

        // blocks are 1 MB each
        byte[] byteBuffer = NSFileUtils.getBlock((long) nsUploadItemInfo.getUploadBlockNum() * 1048576L, new File(nsUploadItemInfo.filePath),
                1048576);

        // do not need progress dialog
        mRequest.setShowProgress(false);
        mRequest.setDoInBackground(false);

        ((UpLoadRequest) mRequest).upBytes(byteBuffer).cacheMode(CacheMode.NO_CACHE);

        return mRequest;
    }
}
