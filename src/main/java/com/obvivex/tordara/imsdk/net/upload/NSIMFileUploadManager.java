/*
 * Singleton that queues file uploads on a thread pool and keeps the list of live upload tasks, at
 * most one per file path. uploadFile checks the path and file, then submits a WorkerThread only
 * when no task exists for that path. The worker checks again under a lock on the task list, builds
 * the item, request event and task, registers the task and sends its first block. Tasks report
 * back through notifyObservers, uploadComplete and onError, which fan out to the observers.
 * Completion and failure also drop the task from the list, so the same path can be uploaded again.
 */
package com.obvivex.tordara.imsdk.net.upload;

import android.util.Log;

import com.obvivex.tordara.base.db.dao.NSDBUploadManagerTools;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.imsdk.store.content.NSDocumentContent;
import com.obvivex.tordara.imsdk.store.content.NSSmallvideoContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NSIMFileUploadManager {

  private int songIndex = 0;
  private static NSIMFileUploadManager instance;

  private ThreadPoolExecutor executorPool;
  //线程池核心 初始创建的线程数量
  private final int CORE_POOL_SIZE = 3;
  //线程池容纳线程最大线程数量
  private final int MAX_POOL_SIZE = 5;
  //空闲线程的存活时间（秒）
  private final long KEEP_ALIVE_TIME = 10;

  private List<NSIMFileUploadloadObserver> observers;
  private List<NSIMFileUploadTask> nsUploadTaskList;

  private NSIMFileUploadManager() {
    this.observers = new ArrayList<NSIMFileUploadloadObserver>();
    NSDBUploadManagerTools.getInstance().deleteAll();//清除所有上传任务的插入
    // A copy-on-write list lets the for-each loops here run while workers add tasks and callbacks
    // remove them, without ConcurrentModificationException.
    nsUploadTaskList = new CopyOnWriteArrayList<NSIMFileUploadTask>();
    // AbortPolicy makes execute throw RejectedExecutionException on rejection, which goExecute
    // catches and logs.
    executorPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
        new ThreadPoolExecutor.AbortPolicy());
  }

  /**
   * Each listed task is stopped. stop acts only on a task with a request attached, and it removes
   * the task and notifies observers, which the copy-on-write list allows during this loop.
   */
  public void release() {
    if (null != nsUploadTaskList && nsUploadTaskList.size() > 0) {
      for (NSIMFileUploadTask task : nsUploadTaskList ) {
        if (null != task) {
          task.stop();
        }
      }
    }
  }

  public static NSIMFileUploadManager getInstance() {
    if (instance == null) {
      instance = new NSIMFileUploadManager();
    }
    return instance;
  }

  /**
   * 根据消息对象获取 上传任务
   */
  public NSIMFileUploadTask getUploadTaskByMessage(NSIMCommNormalMessage msg) {
    if (null != nsUploadTaskList && nsUploadTaskList.size() > 0) {
      for (NSIMFileUploadTask task : nsUploadTaskList) {
        // The first task whose message msgid matches under == is returned; null means none
        // matched.
        if (null != task && null != task.nsUploadItemInfo && null != task.nsUploadItemInfo.getMsg()
                && task.nsUploadItemInfo.getMsg().getMsgid() == msg.getMsgid()) {
          return task;
        }
      }
    }
    return null;
  }

  public List<NSIMFileUploadTask> getNsUploadTaskList() {
    return nsUploadTaskList;
  }

  /**
   * 添加一个上传任务
   */

  public void uploadFile(NSIMCommNormalMessage msg,NSDocumentContent documentContent,NSSmallvideoContent smallvideoContent, String filePath, String fileId,String fileMD5, boolean isFirstFrame) {
    // Empty paths, missing files and zero-length files are dropped silently, and no observer is
    // told.
    if (NSStringUtils.isEmpty(filePath)) {
      return;
    }

    File file = new File(filePath);

    if (!file.exists() || file.length() == 0) {
      return;
    }

    // A path that already has a live task is not queued again, because goExecute does nothing for
    // a non-null task.
    NSIMFileUploadTask task = getTaskByFilePath(filePath);
    goExecute(task,filePath,fileId,fileMD5,msg,documentContent,smallvideoContent,isFirstFrame);
  }

  /**
   * 添加一个上传任务(非视频)
   */

  public void uploadFile(NSIMCommNormalMessage msg, NSDocumentContent documentContent, NSSmallvideoContent smallvideoContent,String filePath, String fileId, String fileMD5) {
    if (NSStringUtils.isEmpty(filePath)) {
      return;
    }

    File file = new File(filePath);

    if (!file.exists() || file.length() == 0) {
      return;
    }

    NSIMFileUploadTask task = getTaskByFilePath(filePath);
    // Same checks as the other overload, but isFirstFrame is always false.
    goExecute(task,filePath,fileId,fileMD5,msg,documentContent,smallvideoContent,false);
  }

  private void goExecute(NSIMFileUploadTask task, String filePath, String fileId, String fileMD5, NSIMCommNormalMessage msg, NSDocumentContent documentContent, NSSmallvideoContent smallvideoContent, boolean isFirstFrame){
    // Two calls can both see no task before either worker registers one, so WorkerThread.run
    // repeats the check under the list lock.
    if (task == null) {
      try {
        executorPool.execute(new WorkerThread(filePath, msg, documentContent, smallvideoContent, fileId,fileMD5,isFirstFrame));
      } catch (Exception e) {
        Log.e("新建任务",e.getMessage());
      }
    }
  }

  /**
   * 根据文件路径获取 文件上传任务
   */
  public NSIMFileUploadTask getTaskByFilePath(String filePath) {
    // Paths are compared as exact strings, so the same file reached by another path string counts
    // as a separate task.
    for (NSIMFileUploadTask task : nsUploadTaskList) {
      if (task.nsUploadItemInfo != null && task.nsUploadItemInfo.filePath.equals(filePath)) {
        return task;
      }
    }
    return null;
  }


  /**
   * 删除文件上传任务
   */
  public void removeTask(NSIMFileUploadTask downloadTask) {
    // Removing a task that is not listed does nothing.
    if (null != nsUploadTaskList && nsUploadTaskList.contains(downloadTask)) {
      nsUploadTaskList.remove(downloadTask);
    }
  }


  /**
   * 添加观察者
   */
  public void addObserver(NSIMFileUploadloadObserver observer) {
    // Adds only when the list is empty, so at most one observer is held and later ones are ignored
    // until it is removed.
    if (observers.size() <= 0) {
      observers.add(observer);
    }
  }

  /**
   * 通知所有观察者
   */
  public void notifyObservers(NSIMFileUploadTask task) {
    // Called from the task's progress callback and from stop, on whatever thread those run.
    for (NSIMFileUploadloadObserver observer : observers) {
      observer.update(task);
    }
  }

  /**
   * 移除观察者
   */
  public void removeObserver(NSIMFileUploadloadObserver observer) {
    observers.remove(observer);
  }

  /**
   * 上传完成
   */
  public void uploadComplete(NSIMFileUploadTask task, boolean isRemove) {
    // Observers are told before the task leaves the list, so during complete getTaskByFilePath
    // still finds it.
    for (NSIMFileUploadloadObserver observer : observers ) {
      observer.complete(task, isRemove);
    }
    removeTask(task);
  }
  /**
   * 上传失败
   */
  public void onError(NSIMFileUploadTask task){
    // As with completion, observers run while the task is still listed, and it is removed
    // afterwards.
    for (NSIMFileUploadloadObserver observer : observers ) {
      observer.onError(task);
    }
    removeTask(task);
  }

  /**
   * 工作线程
   */
  public class WorkerThread implements Runnable {

    private NSIMCommNormalMessage msg;
    private NSDocumentContent documentContent;
    private NSSmallvideoContent smallvideoContent;
    private  String filemd5;
    private  String fileId;
    private String filePath;
    private boolean isFirstFrame;
    public WorkerThread(String filePath, NSIMCommNormalMessage msg, NSDocumentContent documentContent, NSSmallvideoContent smallvideoContent, String fileId, String filemd5,  boolean isFirstFrame) {
      this.filePath = filePath;
      this.msg = msg;
      this.filemd5 = filemd5;
      this.fileId = fileId;
      this.documentContent = documentContent;
      this.smallvideoContent = smallvideoContent;
      this.isFirstFrame = isFirstFrame;
    }

    @Override
    public synchronized void run() {
      NSIMFileUploadTask nsMessTaskTmp;
      // Locking the list makes look-up and add a single step among workers: two workers for one
      // path create one task, and the second returns without sending.
      synchronized (nsUploadTaskList) {
        NSIMFileUploadTask task = getTaskByFilePath(filePath);
        if (task != null) {
          return;
        }
        // Building the item, including its slice and MD5 work, happens inside the lock, so other
        // workers wait for it.
        NSIMFileUploadItemInfo nsUploadItemInfoTmp = new NSIMFileUploadItemInfo(filePath,msg,fileId,filemd5);
        nsUploadItemInfoTmp.setMsg(msg);
        nsUploadItemInfoTmp.setDocumentContent(documentContent);
        nsUploadItemInfoTmp.setSmallvideoContent(smallvideoContent);
        // The event reads the item's id, block index, block count and slices when it is
        // constructed, so it starts at the resume block.
        NSIMFileUploadReqEvent nsUploadReqEvent = new NSIMFileUploadReqEvent(nsUploadItemInfoTmp);
        nsMessTaskTmp = new NSIMFileUploadTask(nsUploadItemInfoTmp);
        nsMessTaskTmp.setFirstFrame(isFirstFrame);
        // Registered before sending so that progress, completion and error callbacks find it in
        // the list.
        nsUploadTaskList.add(nsMessTaskTmp);
        nsMessTaskTmp.currentReqEvent = nsUploadReqEvent;
      }
      // Sent outside the lock so the network call does not hold up other workers; later blocks are
      // chained from the success callback.
      nsMessTaskTmp.sendRequest();
    }

    public String getThreadName() {
      return filePath;
    }
  }
}
