/*
 * Keeps one process-wide list of upload tasks and a list of observers told when a task's state
 * changes. uploadFile starts or resumes a task for a path, reusing any task already held for that
 * path. When a task ends, uploadComplete sends a completion request; on the reply it marks the
 * task COMPLETE or ERROR, drops it from the list and notifies observers. The constructor calls
 * deleteAll on the upload database tools before the list is made, so that wipe runs once, when the
 * singleton is first built.
 */
package com.obvivex.tordara.base.upload;

import android.content.Context;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.db.dao.NSDBUploadManagerTools;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件上传管理
 */
public class NSUploadManager {
    private List<NSUploadTask> nsUploadTaskList;
    private static NSUploadManager instance;
    private List<NSUploadFileObserver> observers = new ArrayList<>();

    private NSUploadManager() {
        // 初始化就把所有的数据都清空
        NSDBUploadManagerTools.getInstance().deleteAll();
        // Single add and remove calls lock the list itself, which is a separate lock from this
        // manager's synchronized methods.
        nsUploadTaskList = Collections.synchronizedList(new ArrayList<NSUploadTask>());
    }

    public synchronized static NSUploadManager getInstance() {
        if (instance == null) {
            instance = new NSUploadManager();
        }
        return instance;
    }

    public List<NSUploadTask> getNsUploadTaskList() {
        return nsUploadTaskList;
    }

    /**
     * 上传文件
     *
     * @param filePath   文件路径
     * @param uploadType 上传类型
     * @param param      附加参数
     */
    public synchronized void uploadFile(String filePath, int uploadType, String param) {
        if (NSStringUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // Missing or empty files are skipped with no task created and no observer notified.
        if (!file.exists() || file.length() == 0) {
            return;
        }
        // Tasks are keyed by path, so a second call for a path already held reuses that task and
        // ignores the new uploadType and param.
        NSUploadTask task = getTaskByFilePath(filePath);
        if (task == null) {
            task = new NSUploadTask(filePath, param, uploadType);
            nsUploadTaskList.add(task);
        }
        // start() runs only when the state is PAUSE; for any other state the call returns with the
        // task untouched.
        if (task.uploadState == NSUploadTask.NSUploadState.PAUSE) {
            task.start();
        }
    }

    public synchronized void uploadFile(String filePath) {
        // Uses upload type 0 and no extra param.
        uploadFile(filePath, 0, null);
    }


    /**
     * Matches filePath with equals, so the path must be exactly the string given to uploadFile;
     * tasks with a null nsUploadItemInfo are skipped, and null is returned when nothing matches.
     */
    public NSUploadTask getTaskByFilePath(String filePath) {
        for (NSUploadTask task : nsUploadTaskList) {
            if (task.nsUploadItemInfo != null && task.nsUploadItemInfo.filePath.equals(filePath)) {
                return task;
            }
        }
        return null;
    }

    /**
     * 从列表中删除一个task
     *
     * @param task 要删除的task
     */
    public synchronized void removeTask(NSUploadTask task) {
        nsUploadTaskList.remove(task);
    }

    /**
     * 注册观察者
     */
    public synchronized void addObserver(NSUploadFileObserver observer) {
        // Null and duplicate observers are ignored, so each registered observer gets one update
        // per notification.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 通知所有的观察者
     *
     * @param task 状态发生变化的task
     */
    public void notifyObservers(NSUploadTask task) {
        // Observers are notified from a copy taken under the lock, so they may be added or removed
        // during the loop.
        List<NSUploadFileObserver> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(observers);
        }
        for (NSUploadFileObserver observer : snapshot) {
            observer.update(task);
        }
    }

    /**
     * 移除指定的观察者
     */
    public synchronized void removeObserver(NSUploadFileObserver observer) {
        observers.remove(observer);
    }


    /**
     * @param nsUploadTask 上传完成的task
     * @param success      上传结束，无论成功还是失败，都要从列表中移除
     */
    void uploadComplete(NSUploadTask nsUploadTask, boolean success) {

        Context context = NSSDKApplication.getApplicationContext();


        NSUploadItemInfo nsUploadItemInfo = nsUploadTask.nsUploadItemInfo;
        NSUploadTempFileCompleteReqEvent reqEvent = new NSUploadTempFileCompleteReqEvent(nsUploadItemInfo, success);

        // 发送上传完成请求
        NSHttpHandler.getInstance().sendMessage(reqEvent, new NSBaseResponseMsg() {
            @Override
            public void onSuccess(Response response) {
                // The state is set before removal and notification so observers read the final
                // state in update.
                nsUploadTask.uploadState = NSUploadTask.NSUploadState.COMPLETE;

                NSUploadManager.this.removeTask(nsUploadTask);
                NSUploadManager.this.notifyObservers(nsUploadTask);
            }

            @Override
            public void onError(Response response) {
                // A failed completion request also ends the task as ERROR, even when success was
                // true, and removes it from the list the same way.
                nsUploadTask.uploadState = NSUploadTask.NSUploadState.ERROR;

                NSUploadManager.this.removeTask(nsUploadTask);
                NSUploadManager.this.notifyObservers(nsUploadTask);
            }

            @Override
            public void onFinish() {

            }
        }, null, context);

    }
}
