/*
 * Builds the HTTP request for one block of an upload. The constructor captures the item and puts
 * the file id, total size, current block index, block count, MD5 and needcheck into the URL query.
 * It also records the block index, that block's slice key and the file id in a parameter object.
 * getRequest then reads the block's bytes from the file and sends them with an account header
 * through the item's own client. The task makes a new event for each block because the URL is
 * fixed at construction.
 */
package com.obvivex.tordara.imsdk.net.upload;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSIMConstants;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.request.UpLoadRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;

public class NSIMFileUploadReqEvent extends NSBaseRequest {
  public NSIMUploadFileParam tordaraParam;

  public NSIMFileUploadItemInfo nsUploadItemInfo;

  public NSIMFileUploadReqEvent(NSIMFileUploadItemInfo obj) {
    super(0);
    // Without a service instance, the URL, item and parameter fields all stay unset.
    if(null != NSIMCommService.getInstance()) {
      mUrl = NSIMCommService.getInstance().getIMServerApiUrl() + NSIMConstants.UPLOADFILE_URL + "?fileid=" + obj.fileid +
        "&filesize=" + obj.totalSize + "&blockid=" + obj.uploadBlockNum + "&blocksize=" + obj.blockNum +
              "&md5code=" + obj.getFileMD5() + "&needcheck="+obj.needcheck;
      nsUploadItemInfo = obj;
      tordaraParam = new NSIMUploadFileParam();
      tordaraParam.blockid = obj.uploadBlockNum;
      // Requires uploadBlockNum below slices.size(); an index equal to the block count throws
      // IndexOutOfBoundsException.
      tordaraParam.blockmd5 = obj.slices.get(obj.uploadBlockNum).sliceKey;
      tordaraParam.fileid = obj.fileid;

      httpMethod = NSBaseRequestConstant.HttpRequestMethod.UPLOAD;
    }
  }

  @Override
  public Request getRequest() {

    UpLoadRequest upLoadRequest = (UpLoadRequest) OkGo.upload(getUrl()).tag(this);

    upLoadRequest.client(nsUploadItemInfo.getOkHttpClient());

    // The header value is the global account id and the getmSkey() value joined by a comma.
    String File_Acl = NSIMGlobal.getInstance().getmAccountid()+","+NSIMGlobal.getInstance().getmSkey();

    HttpHeaders headers = new HttpHeaders();
    headers.put("File_Acl", File_Acl);
    upLoadRequest.headers(headers);

    // blocks are 1 MB each
    long START = 1048576L * nsUploadItemInfo.getUploadBlockNum();
    // Uses the block index at call time. Block 2, for example, starts at 2 × 1,048,576 =
    // 2,097,152.
    byte[] bytes = NSFileUtils.getBlock(START, new File(nsUploadItemInfo.filePath), 1048576);
    upLoadRequest.setShowProgress(false);
    upLoadRequest.setDoInBackground(true);
    upLoadRequest.upBytes(bytes).cacheMode(CacheMode.NO_CACHE);

    return upLoadRequest;
  }
}
