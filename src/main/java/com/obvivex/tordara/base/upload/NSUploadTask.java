/*
 * Drives a chunked upload one block at a time on a single-thread executor, moving between the
 * PAUSE, UPLOADING and ERROR states. start() builds a request for the current block and queues it.
 * Each success advances uploadBlockNum and queues the next block; once all blocks are sent, it
 * reports completion to NSUploadManager and shuts the executor down. pause() cancels the in-flight
 * request but keeps the executor, so start() can resume from the same block. stop() and request
 * errors remove the task from the manager and shut the executor down, after which the task cannot
 * start again.
 */
package com.obvivex.tordara.base.upload;

import android.util.Log;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NSUploadTask {
    private static final String TAG = "UploadTask";
    public NSUploadItemInfo nsUploadItemInfo;

    public boolean hasPublished; // 是否已发布过上传进度

    /**
     * 当前的请求事件
     */
    public NSUploadReqEvent currentReqEvent;
    /**
     * 当前状态
     */
    public NSUploadState uploadState = NSUploadState.PAUSE;

    /**
     * One thread keeps block requests strictly sequential. Once shut down it is never recreated,
     * so a stopped or finished task queues nothing more.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();

    public NSUploadTask(String mfilePath, String param, int uploadMode) {
        nsUploadItemInfo = new NSUploadItemInfo(mfilePath);

        nsUploadItemInfo.param = param;
        nsUploadItemInfo.type = uploadMode;
    }

    private boolean isAllBlockUpload() {
        // True once the index reaches blockNum; with 3 blocks, the upload is finished when
        // uploadBlockNum becomes 3.
        return nsUploadItemInfo.uploadBlockNum >= nsUploadItemInfo.blockNum;
    }

    public synchronized boolean stop() {
        if (isAllBlockUpload()) {
            return false;
        }

        if (currentReqEvent != null) {
            currentReqEvent.cancelRequest();
            currentReqEvent = null;
        }

        // ERROR makes start() refuse from now on, since start() accepts only PAUSE. It also makes
        // a late success callback discard its result.
        uploadState = NSUploadState.ERROR;

        NSUploadManager.getInstance().removeTask(this);
        NSUploadManager.getInstance().notifyObservers(this);

        executorService.shutdown();

        Log.d(TAG, "上传任务已取消");
        return true;
    }

    public synchronized boolean pause() {
        if (isAllBlockUpload()) {
            return false; // 已上传完
        }

        if (currentReqEvent != null) {
            currentReqEvent.cancelRequest();
            currentReqEvent = null;
        }

        uploadState = NSUploadState.PAUSE;

        Log.d(TAG, "上传任务已暂停");

        return true;
    }

    public synchronized boolean start() {
        // Rejects calls while uploading or after stop or error, so the same block is never queued
        // twice.
        if (uploadState != NSUploadState.PAUSE) {
            return false;
        }

        if (isAllBlockUpload()) {
            return false; // 已上传完
        }

        uploadState = NSUploadState.UPLOADING;

        // A fresh event is needed because block parameters are fixed at construction. After a
        // pause, the interrupted block is resent from its first byte.
        currentReqEvent = new NSUploadReqEvent(nsUploadItemInfo);

        sendRequestOnBackground();

        return true;
    }

    public int getProgress() {
        // Adds the bytes of completed blocks to the bytes sent of the current block and takes the
        // percentage of the file size. For block index 2 with 524288 bytes sent of a 3145728-byte
        // file: (524288 + 2097152) × 100 / 3145728 = 83.
        return (int) ((nsUploadItemInfo.currentSize + nsUploadItemInfo.getUploadBlockNum() * 1048576L) * 100L
                / nsUploadItemInfo.file.length());
    }

    private void sendRequestOnBackground() {
        // This guard is needed because execute() on a shut-down executor throws
        // RejectedExecutionException.
        if (executorService.isShutdown()) {
            Log.d(TAG, "忽略上传请求，上传任务已结束");
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                sendRequest();
            }
        });
    }

    private synchronized void sendRequest() {
        // Rechecked on the worker thread because pause() or stop() may run between queuing and
        // execution.
        if (uploadState == NSUploadState.PAUSE || uploadState == NSUploadState.ERROR) {
            return;
        }
        NSHttpHandler.getInstance().sendMessage(currentReqEvent, new NSBaseResponseMsg() {
            @Override
            public void uploadProgress(Progress progress) {
                nsUploadItemInfo.currentSize = progress.currentSize;
                nsUploadItemInfo.totalSize = progress.totalSize;
                NSUploadManager.getInstance().notifyObservers(NSUploadTask.this);
            }

            @Override
            public void onStart(Request request) {
                Log.d(TAG, "开始上传: " + nsUploadItemInfo.fileName + " " + (nsUploadItemInfo.uploadBlockNum + 1) + "/"
                        + nsUploadItemInfo.blockNum);
            }

            @Override
            public void onSuccess(Response response) {
                // A success that arrives after pause or stop must not advance the block index, or
                // the resumed upload would skip a block.
                if (uploadState == NSUploadState.PAUSE || uploadState == NSUploadState.ERROR) {
                    return;
                }

                nsUploadItemInfo.uploadBlockNum++;

                Log.d(TAG, "上传成功: " + nsUploadItemInfo.uploadBlockNum);

                if (isAllBlockUpload()) {
                    NSUploadManager.getInstance().uploadComplete(NSUploadTask.this, false);
                    executorService.shutdown();
                } else {
                    // The next block gets its own event and is queued, so the chain continues
                    // through this callback until the last block.
                    currentReqEvent = new NSUploadReqEvent(nsUploadItemInfo);

                    sendRequestOnBackground();
                }
            }

            @Override
            public void onError(Response response) {
                // Any failed block ends the whole task: it is removed from the manager and cannot
                // be restarted.
                uploadState = NSUploadState.ERROR;
                NSUploadManager.getInstance().removeTask(NSUploadTask.this);
                NSUploadManager.getInstance().notifyObservers(NSUploadTask.this);
                executorService.shutdown();
            }
        }, null, NSSDKApplication.getApplicationContext());

    }

    public enum NSUploadState {
        UPLOADING, PAUSE, COMPLETE, ERROR
    }
}
