/*
 * Holds the state of one file upload: the file, its id and MD5, its slice list and block count,
 * the block index to send next, bytes sent so far, state and result code. The constructor does all
 * the setup: it reads the file length, takes or generates the id, fills the slices, sets the MD5
 * and picks up a resume index stored on the message. The request event reads the id, size, block
 * index, block count and slices from it to build each block's URL. The task advances
 * uploadBlockNum after each accepted block and writes currentSize from progress callbacks.
 */
package com.obvivex.tordara.imsdk.net.upload;

import com.obvivex.tordara.base.bean.NSFileSliceInfo;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.content.NSDocumentContent;
import com.obvivex.tordara.imsdk.store.content.NSSmallvideoContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.net.okgo.OkGo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;

public class NSIMFileUploadItemInfo implements Serializable {
    public static final long serialVersionUID = 536871088L;
    public String fileid; // 文件id
    public File file; //文件对象
    public String fileMD5; // 文件MD5值
    public String filePath; // 文件路径
    public String fileName; // 文件名
    public long totalSize; // 总共大小
    public long currentSize; // 已上传大小
    public int blockNum; // 总共块数
    public int uploadBlockNum = 0; // 上传到第几块
    public List<NSFileSliceInfo> slices; //文件每块的信息
    /**
     * Sent unchanged as the needcheck query parameter of each block request.
     */
    public int needcheck = 0;
    private NSIMCommNormalMessage msg = null;
    private NSDocumentContent documentContent;
    private NSSmallvideoContent smallvideoContent;
    private OkHttpClient okHttpClient;



    /**
     * Set by the task: to PAUSE by pause, ERROR by stop and UPLOADING by start.
     */
    public NSIMFileUploadTask.NSUploadState uploadState = NSIMFileUploadTask.NSUploadState.UPLOADING;//上传状态
    /**
     * Starts at 5201; the task sets 5200 when a request is sent, 0 on completion and 5012 on
     * failure.
     */
    public int result = 5201;

    public NSIMFileUploadItemInfo(String filePath,NSIMCommNormalMessage msg,String fileId,String fileMD5) {
        this.filePath = filePath;
        this.msg = msg;
        file = new File(filePath);
        // A missing file leaves totalSize at 0.
        if(file.exists()){
            this.totalSize = file.length();
        }
        if(NSIMStringUtils.areNotEmpty(fileId)){
            this.fileid = fileId;
        }else {
            // Without a caller-supplied id a random UUID is used, so a fresh upload gets a new id
            // each time.
            this.fileid = UUID.randomUUID().toString();
        }
        slices = new ArrayList<>();
        // Fills the list in place. blockNum is its size, and the request event's
        // slices.get(uploadBlockNum) needs the index to stay below it.
        NSFileUtils.getFileMD5AndSlices(file,slices);
        this.blockNum = slices.size();
        // msg must not be null here. The stored resume index is used only when it lies strictly
        // between 0 and blockNum: with 5 blocks a stored 3 resumes at block 3, while null, 0 or 5
        // start at block 0.
        if(null != msg.getExtend12() && msg.getExtend12()> 0 && msg.getExtend12() < blockNum){
            this.uploadBlockNum = msg.getExtend12();
        }
        this.fileName = file.getName();
        if(NSIMStringUtils.areNotEmpty(fileMD5)){
            this.fileMD5 = fileMD5;
        }else {
            // The MD5 is computed from the file only when the caller gives none.
            this.fileMD5 = NSFileUtils.getFileMD5(file);
        }
        // Each item gets its own client, which the request event attaches to every block request;
        // setOkHttpClient can replace it.
        okHttpClient = OkGo.getInstance().creatHttpClient();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient){
        this.okHttpClient = okHttpClient;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public int getBlockNum() {
        return blockNum;
    }

    public void setBlockNum(int blockNum) {
        this.blockNum = blockNum;
    }

    public int getUploadBlockNum() {
        return uploadBlockNum;
    }

    public void setUploadBlockNum(int uploadBlockNum) {
        this.uploadBlockNum = uploadBlockNum;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public NSIMCommNormalMessage getMsg() {
        return msg;
    }

    public void setMsg(NSIMCommNormalMessage msg) {
        this.msg = msg;
    }

    public void handleProgress(int readByteCount) {

    }


    public void handleError(Exception e) {

    }

    /**
     * 更新通知器的进度信息
     */
    public void handleUpdate() {

    }

    public NSDocumentContent getDocumentContent() {
        return documentContent;
    }

    public void setDocumentContent(NSDocumentContent documentContent) {
        this.documentContent = documentContent;
    }
    public NSSmallvideoContent getSmallvideoContent() {
        return smallvideoContent;
    }

    public void setSmallvideoContent(NSSmallvideoContent smallvideoContent) {
        this.smallvideoContent = smallvideoContent;
    }
}
