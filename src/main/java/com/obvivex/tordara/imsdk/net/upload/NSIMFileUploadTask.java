/*
 * Drives one file upload as a chain of single-block requests. sendRequest sends currentReqEvent,
 * and on each success it advances the block index and sends a fresh event for the next block until
 * the index reaches the block count. The item is the shared state: its block index, current size,
 * state and result code are read and written here and by the request event. Outcomes go through
 * the manager singleton: progress to notifyObservers, completion to uploadComplete and failure to
 * onError. Completion and failure also remove the task from the manager's list.
 */
package com.obvivex.tordara.imsdk.net.upload;

import android.annotation.SuppressLint;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.net.okgo.adapter.Call;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSIMFileUploadTask {
    public NSIMFileUploadItemInfo nsUploadItemInfo;

    /**
     * The request for the block in flight. pause and stop set it to null, and it is non-null again
     * only after start or the next block is sent.
     */
    public NSIMFileUploadReqEvent currentReqEvent;

    @SuppressWarnings("rawtypes")
    Call call = null;

    private boolean isFirstFrame;

    public enum NSUploadState {
        UPLOADING,
        PAUSE,
        COMPLETE,
        PUBLISH,
        ERROR
    }

    public NSIMFileUploadTask(NSIMFileUploadItemInfo obj) {
        nsUploadItemInfo = obj;
    }

    public boolean isFirstFrame() {
        return isFirstFrame;
    }

    public void setFirstFrame(boolean firstFrame) {
        isFirstFrame = firstFrame;
    }

    /**
     * 停止任务
     **/
    public void stop() {
        // Acts only while a request is attached, so a paused or already-stopped task is not
        // stopped or reported again.
        if (null != currentReqEvent) {
            currentReqEvent.cancelRequest();
            currentReqEvent = null;
            nsUploadItemInfo.uploadState = NSUploadState.ERROR;
            NSIMFileUploadManager.getInstance().removeTask(this);//先删除包含该任务的manager
            NSIMFileUploadManager.getInstance().notifyObservers(this);//再通知所有任务状态更新
        }
    }

    /**
     * 暂停任务
     **/
    public void pause() {
        // The task stays listed and its block index is unchanged, so start resends the interrupted
        // block.
        if (null != currentReqEvent) {
            currentReqEvent.cancelRequest();
            currentReqEvent = null;
            nsUploadItemInfo.uploadState = NSUploadState.PAUSE;
        }
    }

    /**
     * 开始任务
     */
    public void start() {
        if (null != nsUploadItemInfo) {
            nsUploadItemInfo.uploadState = NSUploadState.UPLOADING;
            // The manager skips this call while this task is still listed, so the request sent
            // below is what resumes the upload. A task no longer listed (stopped or failed) is
            // queued again by the manager as a new task, so it sends nothing itself.
            NSIMFileUploadManager.getInstance()
              .uploadFile(nsUploadItemInfo.getMsg(), nsUploadItemInfo.getDocumentContent(), nsUploadItemInfo.getSmallvideoContent(), nsUploadItemInfo.filePath, nsUploadItemInfo.fileid, nsUploadItemInfo.fileMD5);
            if (!NSIMFileUploadManager.getInstance().getNsUploadTaskList().contains(this)) {
                return;
            }
            // pause cleared the old event; the new one picks up the current uploadBlockNum.
            currentReqEvent = new NSIMFileUploadReqEvent(nsUploadItemInfo);
            sendRequest();
        }
    }

    /**
     * 获取当前进度
     */
    public int getProgress() {
        // Percent of the file, traced: currentSize 3,000,000, block 1 and length 10,000,000 give
        // (3,000,000 + 1,048,576) × 100 / 10,000,000 = 40. A zero-length file would divide by
        // zero, and uploadFile refuses such files.
        return (int) ((nsUploadItemInfo.currentSize + nsUploadItemInfo.getUploadBlockNum() * 1048576) * 100L / nsUploadItemInfo.file.length());
    }

    /**
     * 发送请求
     */
    @SuppressLint("StaticFieldLeak")
    public void sendRequest() {
        // Stays 5200 while the request is pending, until a callback sets 0 or 5012.
        nsUploadItemInfo.result = 5200;
        call = NSHttpHandler.getInstance().sendMessage(currentReqEvent, new NSBaseResponseMsg() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onSuccess(Response response) {
                setResponse(response);
                // The block counts as done before the body is checked; a rejected body takes the
                // index back so the block is sent again.
                nsUploadItemInfo.uploadBlockNum++;
                String fileId = null;
                // Only a non-empty String body is checked. Any other body counts as an accepted
                // block, and fileId stays null.
                if (null != response.body() && response.body() instanceof String && NSStringUtils.areNotEmpty((String) response.body())) {
                    String responseStr = (String) response.body();
                    init(responseStr);
                    if (!isOK()) {
                        nsUploadItemInfo.uploadBlockNum--;
                        nsUploadItemInfo.result = 5012;
                        // The task leaves the manager's list here, so start queues it again as a
                        // new task.
                        NSIMFileUploadManager.getInstance().onError(NSIMFileUploadTask.this);
                        return;
                    }
                    mDataJson = NSJsonUtil.string2JsonObject(responseStr);
                    if (null != mDataJson) {
                        fileId = NSIMJsonUtil.getString(mDataJson, "fileid");
                        // resultcode falls back to -1 when the field is missing.
                        resultcode = NSJsonUtil.getInt(mDataJson, "result", -1);
                        setResultMessage(NSJsonUtil.getString(mDataJson, "msg"));
                    }
                    if (resultcode == 1302) { //秒传接口返回结果
                        nsUploadItemInfo.result = 0;
                        // The server's file id replaces the local one before observers hear of
                        // completion, and the remaining blocks are never sent.
                        nsUploadItemInfo.fileid = fileId;
                        NSIMFileUploadManager.getInstance().uploadComplete(NSIMFileUploadTask.this, false);
                        return;
                    }
                }
                // Done once the index reaches the count. With 3 blocks, the success for block 2
                // raises the index to 3 and completes the upload.
                if (nsUploadItemInfo.uploadBlockNum >= nsUploadItemInfo.blockNum) {
                    nsUploadItemInfo.result = 0;
                    //上传完成 返回newfileid
                    if (NSIMStringUtils.areNotEmpty(fileId) && !nsUploadItemInfo.fileid.equals(fileId)) {
                        nsUploadItemInfo.fileid = fileId;
                    }
                    NSIMFileUploadManager.getInstance().uploadComplete(NSIMFileUploadTask.this, false);
                } else {
                    // Each next block is sent from this asynchronous callback, so only one block
                    // request is in flight at a time.
                    currentReqEvent = new NSIMFileUploadReqEvent(nsUploadItemInfo);
                    sendRequest();
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                // Bytes of this block so far plus 1,048,576 for each earlier block; 200,000 bytes
                // into block 2 gives 2,297,152.
                nsUploadItemInfo.currentSize = progress.currentSize + nsUploadItemInfo.getUploadBlockNum() * 1048576L;
                NSIMFileUploadManager.getInstance().notifyObservers(NSIMFileUploadTask.this);
            }

            @Override
            public void onError(Response response) {
                // Any failed request ends the whole upload without a retry, and the block index
                // stays on the failed block.
                nsUploadItemInfo.result = 5012;
                NSIMFileUploadManager.getInstance().onError(NSIMFileUploadTask.this);
            }

            @Override
            public void onFinish() {
            }
        }, null, NSSDKApplication.getApplicationContext());
    }
}
