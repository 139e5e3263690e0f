/*
 * Callback that NSUploadManager.notifyObservers calls with a task whose state has changed.
 */
package com.obvivex.tordara.base.upload;

/**
 * 上传文件的观察者
 */
public interface NSUploadFileObserver {
    void update(NSUploadTask task);
}
