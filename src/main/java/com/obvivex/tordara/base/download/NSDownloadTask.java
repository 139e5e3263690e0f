/*
 * Runs one download through the states in NSDownloadState, kept in downloadState, and writes size,
 * name and path into the shared NSDownloadItemInfo. start() runs only from PAUSE and calls
 * sendRequest, which hands a new request event to NSHttpHandler and reacts to its progress,
 * success and error callbacks. pause() and stop() cancel that event. onError then reads
 * downloadState to decide whether to keep the partial file and DB record, mark an exception pause,
 * or delete both. Each state change is pushed to NSDownloadManager observers, and the manager's
 * task lists and the DB tools are updated when a download finishes, fails or is stopped.
 */
package com.obvivex.tordara.base.download;

import android.util.Log;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.db.dao.NSDBDownloadManagerTools;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import java.io.File;

public class NSDownloadTask {

    private static final String TAG = "NSDownloadTask";

    /**
     * The request in flight. It is set by sendRequest and cleared on success, error, pause() or
     * stop(), so a later pause() or stop() finds nothing to cancel.
     */
    private NSDownloadReqEvent nsDownloadReqEvent;

    /**
     * Only PAUSE lets start() run. COMPLETE, ERROR and STOP make pause() return false, and only
     * COMPLETE makes stop() return false.
     */
    public enum NSDownloadState {
        START,// 开始下载
        DOWNLOADING,// 下载中
        PAUSE,// 暂停
        COMPLETE,// 下载完成
        STOP,// 删除
        ERROR,// 下载错误
    }

    /**
     * 下载记录信息实体类
     */
    public NSDownloadItemInfo nsDownloadItemInfo;

    /**
     * A new task starts as PAUSE so that start() accepts it.
     */
    public NSDownloadState downloadState = NSDownloadState.PAUSE;

    /**
     * 表示是否是异常停止下载
     */
    public boolean exceptionPause;

    /**
     * The item info is stored as given, and the callbacks below change its fields in place.
     */
    public NSDownloadTask(NSDownloadItemInfo nsDownloadItemInfo) {
        this.nsDownloadItemInfo = nsDownloadItemInfo;
    }

    /**
     * 发送下载请求
     */
    private void sendRequest() {
        // Each send builds a fresh event and resets downloadedSize to 0 with state START.
        // Observers see zero progress until the first downloadProgress callback copies
        // progress.currentSize.
        Log.d(TAG, "发起下载，" + nsDownloadItemInfo.fileName);
        nsDownloadReqEvent = new NSDownloadReqEvent(nsDownloadItemInfo);
        nsDownloadItemInfo.downloadedSize = 0;
        exceptionPause = false;
        downloadState = NSDownloadState.START;
        NSDownloadManager.getInstance().notifyObservers(NSDownloadTask.this);

        NSHttpHandler.getInstance().sendMessage(nsDownloadReqEvent, new NSDownloadRsp() {

            @Override
            public void downloadProgress(Progress progress) {
                // Any progress moves the state to DOWNLOADING, which is how onError later tells a
                // broken transfer apart from one that never progressed.
                downloadState = NSDownloadState.DOWNLOADING;
                nsDownloadItemInfo.downloadedSize = progress.currentSize;
                nsDownloadItemInfo.fileName = progress.fileName;
                nsDownloadItemInfo.saveFileFullPath = progress.filePath;
                // A null path becomes "" because onError passes this path to new File, which
                // throws NullPointerException on null.
                if (nsDownloadItemInfo.saveFileFullPath == null) {
                    nsDownloadItemInfo.saveFileFullPath = "";
                }
                nsDownloadItemInfo.setTotalSize(progress.totalSize);
                NSDownloadManager.getInstance().notifyObservers(NSDownloadTask.this);
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                Log.d(TAG, "下载开始，" + nsDownloadItemInfo.fileName);
            }

            @Override
            public void onSuccess(Response<File> response) {
                // Locks the task itself, the same lock held by the synchronized pause(), start()
                // and stop(), so completion cannot interleave with them.
                synchronized (NSDownloadTask.this) {
                    nsDownloadReqEvent = null;
                    if (nsDownloadItemInfo.saveFileFullPath == null) {
                        nsDownloadItemInfo.saveFileFullPath = "";
                    }
                    downloadState = NSDownloadState.COMPLETE;
                    NSDownloadManager.getInstance().notifyObservers(NSDownloadTask.this);

                    // 类型为1的下载成功后，从DB中删除记录
                    if (nsDownloadItemInfo.getDownloadType() == 1) {
                        NSDBDownloadManagerTools.getInstance().delete(nsDownloadItemInfo);
                    } else {
                        // Downloads of any other type are listed as complete in the manager, and
                        // their DB record is rewritten.
                        NSDownloadManager.getInstance().addCompleteTask(NSDownloadTask.this);
                        // 仅仅更新DB中的下载状态
                        NSDBDownloadManagerTools.getInstance().insert(nsDownloadItemInfo, true);
                    }
                    NSDownloadManager.getInstance().removeDownloadTask(NSDownloadTask.this);
                    Log.d(TAG, "下载完成，" + nsDownloadItemInfo.fileName);
                }
            }

            @Override
            public synchronized void onError(Response<File> response) {
                // The inner block takes the task lock, as onSuccess does; the method's own
                // synchronized only locks the callback object.
                synchronized (NSDownloadTask.this) {
                    nsDownloadReqEvent = null;
                    if (nsDownloadItemInfo.saveFileFullPath == null) {
                        nsDownloadItemInfo.saveFileFullPath = "";
                    }

                    // When a partial download is kept, the saved downloadedSize is taken from this
                    // file's current length on disk.
                    File file = new File(nsDownloadItemInfo.saveFileFullPath);

                    // PAUSE here was set by pause(), so the partial file and its DB record are
                    // kept.
                    if (downloadState == NSDownloadState.PAUSE) {// 主动停止
                        nsDownloadItemInfo.downloadedSize = file.length();
                        // 下载中暂停
                        NSDBDownloadManagerTools.getInstance().insert(nsDownloadItemInfo, true);

                        Log.d(TAG, "主动暂停下载，" + nsDownloadItemInfo.fileName);
                    } else if (downloadState == NSDownloadState.DOWNLOADING) {// 待异常停止
                        // A transfer that had progressed keeps its file only if bytes exist. It
                        // then becomes PAUSE with exceptionPause set, so start() accepts it again.
                        // A file with 0 bytes goes to ERROR and is removed instead.
                        if (file.exists() && file.length() > 0) {// 异常停止，并且该文件已经存在
                            downloadState = NSDownloadState.PAUSE;
                            exceptionPause = true;
                            nsDownloadItemInfo.downloadedSize = file.length();
                            // 异常停止有缓存数据需要存储在DB中
                            NSDBDownloadManagerTools.getInstance().insert(nsDownloadItemInfo, true);
                            Log.d(TAG, "异常暂停下载，" + nsDownloadItemInfo.fileName);
                        } else {
                            downloadState = NSDownloadState.ERROR;
                            NSDBDownloadManagerTools.getInstance().delete(nsDownloadItemInfo);
                            NSDownloadManager.getInstance().removeDownloadTask(NSDownloadTask.this);
                            Log.d(TAG, "下载失败，" + nsDownloadItemInfo.fileName);
                        }
                    } else {// stop
                        file.delete();
                        // delete from DB
                        downloadState = NSDownloadState.ERROR;
                        NSDBDownloadManagerTools.getInstance().delete(nsDownloadItemInfo);
                        NSDownloadManager.getInstance().removeDownloadTask(NSDownloadTask.this);
                        Log.d(TAG, "下载取消，" + nsDownloadItemInfo.fileName);
                    }

                    NSDownloadManager.getInstance().notifyObservers(NSDownloadTask.this);
                }
            }
        }, null, NSSDKApplication.getApplicationContext());
    }

    /**
     * 主动暂停当前任务
     *
     * @return 是否暂停成功
     */
    public synchronized boolean pause() {
        Log.d(TAG, "pause(), " + nsDownloadItemInfo.fileName);

        // Finished, failed or stopped tasks are refused, and the state is left as it is.
        if (downloadState == NSDownloadState.COMPLETE || downloadState == NSDownloadState.ERROR
                || downloadState == NSDownloadState.STOP) {
            Log.d(TAG, "已处于停止状态不允许暂停, " + nsDownloadItemInfo.fileName);
            return false;
        }

        // Also refused once counted bytes reach the total; for example, 100 of 100 returns false.
        if (nsDownloadItemInfo.downloadedSize >= nsDownloadItemInfo.getTotalSize()) {
            Log.d(TAG, "已经下载完成，不允许暂停, " + nsDownloadItemInfo.fileName);
            return false;
        }

        if (nsDownloadReqEvent != null) {
            nsDownloadReqEvent.cancelRequest();
            nsDownloadReqEvent = null;
        }
        downloadState = NSDownloadState.PAUSE;
        NSDownloadManager.getInstance().notifyObservers(NSDownloadTask.this);
        return true;
    }

    /**
     * 开始下载
     *
     * @return 是否开始成功
     */
    public synchronized boolean start() {
        Log.d(TAG, "start(), " + nsDownloadItemInfo.fileName);

        // PAUSE covers the initial state, a user pause and an exception pause from onError.
        if (downloadState != NSDownloadState.PAUSE) {
            Log.d(TAG, "当前任务状态不允许start；downloadState = " + downloadState
                    + ", " + nsDownloadItemInfo.fileName);
            return false;
        }

        // 这里有条件约束：downloadState == NSDownloadState.PAUSE
        sendRequest();
        return true;
    }

    /**
     * 删除任务，若是正在下载，则先取消请求
     *
     * @return 是否stop成功
     */
    public synchronized boolean stop() {
        Log.d(TAG, "stop(), " + nsDownloadItemInfo.fileName);
        // The request is cancelled whatever the state, even when the method then returns false for
        // COMPLETE.
        if (nsDownloadReqEvent != null) {
            nsDownloadReqEvent.cancelRequest();
            nsDownloadReqEvent = null;
        }

        // A repeated stop succeeds without repeating the cleanup.
        if (downloadState == NSDownloadState.STOP) {
            Log.d(TAG, "已经stop了," + nsDownloadItemInfo.fileName);
            return true;
        }

        if (downloadState == NSDownloadState.COMPLETE) {
            Log.d(TAG, "当前状态不允许stop, downloadState = " + downloadState + ", "
                    + nsDownloadItemInfo.fileName);
            return false;
        }

        if (NSStringUtils.isNotEmpty(nsDownloadItemInfo.saveFileFullPath)) {
            File file = new File(nsDownloadItemInfo.saveFileFullPath);
            file.delete();
        }
        // delete from DB
        NSDBDownloadManagerTools.getInstance().delete(nsDownloadItemInfo);
        NSDownloadManager.getInstance().removeDownloadTask(NSDownloadTask.this);
        this.downloadState = NSDownloadState.STOP;
        NSDownloadManager.getInstance().notifyObservers(NSDownloadTask.this);

        return true;
    }

    /**
     * 计算当前下载进度百分比
     *
     * @return 进度百分比
     */
    public int getProgress() {
        // 获取下载完成比例
        if (nsDownloadItemInfo.getTotalSize() <= 0) {
            // Without a known positive total, 0% is reported instead of dividing by zero.
            return 0;
        }

        // Truncating integer percentage: 1500 of 4000 bytes gives 150000 / 4000 = 37.
        return (int) (nsDownloadItemInfo.downloadedSize * 100 / nsDownloadItemInfo.getTotalSize());
    }
}
