/*
 * Singleton that starts uploads to the public or personal document area through NSUploadManager
 * and publishes each finished upload. Creating the instance registers a static upload observer.
 * When that observer sees a task reach COMPLETE with type 1 or 2, it sends a publish request built
 * from the task's item info. On success it tells the publish observers registered here. A
 * hasPublished flag on each task, checked under the manager's lock, limits every task to one
 * request.
 */
package com.obvivex.tordara.document;

import android.support.annotation.NonNull;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.upload.NSUploadFileObserver;
import com.obvivex.tordara.base.upload.NSUploadItemInfo;
import com.obvivex.tordara.base.upload.NSUploadManager;
import com.obvivex.tordara.base.upload.NSUploadTask;
import com.obvivex.tordara.document.net.NSDocumentPublishReqEvent;
import com.obvivex.tordara.document.net.NSDocumentPublishReqInfo;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class NSDocumentPublishManager {

    /**
     * Registration and removal are synchronized on the manager, and notifyObservers calls the
     * entries in the order they were added.
     */
    private List<NSPublishObserver> observers;

    /**
     * Created lazily by getInstance.
     */
    private static NSDocumentPublishManager instance;

    /**
     * Static and shared, but it is added to NSUploadManager only in the constructor, so completed
     * uploads go unseen until getInstance has been called once.
     */
    private static UploadObserver uploadObserver = new UploadObserver();

    private NSDocumentPublishManager() {
        observers = new ArrayList<NSPublishObserver>();
        NSUploadManager.getInstance().addObserver(uploadObserver);
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized NSDocumentPublishManager getInstance() {
        if (instance == null) {
            instance = new NSDocumentPublishManager();
        }
        return instance;
    }

    /**
     * Null and already-present observers are skipped, so each observer hears of a given publish
     * once.
     */
    public  synchronized void registerObserver(NSPublishObserver observer) {
        if (observer != null) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public synchronized void unregisterObserver(NSPublishObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers(NSUploadItemInfo nsUploadItemInfo){
        for (NSPublishObserver o : observers) {
            if (o != null) {
                o.onPublish(nsUploadItemInfo);
            }
        }
    }

    public interface NSPublishObserver {
        void onPublish(NSUploadItemInfo nsUploadItemInfo);
    }

    /**
     * 上传到公共文件夹
     */
    public void uploadToPublic(@NonNull String path, @NonNull String params) {
        NSUploadManager.getInstance().uploadFile(path, NSDocConstants.DOCUMENT_TYPE_PUBLIC, params);
    }

    /**
     * 上传到个人文件夹
     */
    public void uploadToPersonal(@NonNull String path, @NonNull String params) {
        NSUploadManager.getInstance().uploadFile(path, NSDocConstants.DOCUMENT_TYPE_PERSONAL, params);
    }

    /**
     * 将已上传的文件发布到appnest，每个上传任务只发布一次
     */
    public synchronized void publishDocument(NSUploadTask uploadTask, NSBaseResponseMsg nsBaseResponseMsg) {
        // Check-and-set under the manager's lock: if COMPLETE is reported more than once for a
        // task, only the first report sends a request.
        if (uploadTask.hasPublished) {
            return;
        }
        uploadTask.hasPublished = true;
        NSUploadItemInfo nsUploadItemInfo = uploadTask.nsUploadItemInfo;

        NSDocumentPublishReqInfo nsDocumentPublishReqInfo = new NSDocumentPublishReqInfo();
        nsDocumentPublishReqInfo.fileid = nsUploadItemInfo.fileid;
        nsDocumentPublishReqInfo.type = nsUploadItemInfo.type;
        // The upload's param is sent as the target folder id.
        nsDocumentPublishReqInfo.folderid = nsUploadItemInfo.param;
        publishDocument(nsDocumentPublishReqInfo,nsBaseResponseMsg);
    }

    public void publishDocument(NSDocumentPublishReqInfo nsDocumentPublishReqInfo,NSBaseResponseMsg nsBaseResponseMsg){
        NSDocumentPublishReqEvent nsDocumentPublishReqEvent = new NSDocumentPublishReqEvent(nsDocumentPublishReqInfo);
        NSHttpHandler.getInstance().sendMessage(nsDocumentPublishReqEvent, nsBaseResponseMsg, null, NSSDKApplication.getApplicationContext());
    }

    private static class UploadObserver implements NSUploadFileObserver {
        @Override
        public void update(NSUploadTask nsUploadTask) {
            // All other states are ignored, and so are completed uploads of any type other than
            // public (1) or personal (2), for example share (3).
            if (nsUploadTask.uploadState == NSUploadTask.NSUploadState.COMPLETE) {
                //上传成功
                if (nsUploadTask.nsUploadItemInfo.type == NSDocConstants.DOCUMENT_TYPE_PUBLIC || nsUploadTask.nsUploadItemInfo.type == NSDocConstants.DOCUMENT_TYPE_PERSONAL) {
                    //公共文档和个人文档上传成功之后调用接口发布到appnest
                    NSDocumentPublishManager.getInstance().publishDocument(nsUploadTask, new NSBaseResponseMsg() {
                        @Override
                        public void onSuccess(Response response) {
                            // Observers hear only of publishes the server accepted; a failed
                            // request notifies no one here.
                            NSDocumentPublishManager.getInstance().notifyObservers(nsUploadTask.nsUploadItemInfo);
                        }
                    });
                }
            }
        }
    }
}
