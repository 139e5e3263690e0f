/*
 * Keeps one shared registry of download tasks in two lists, one for unfinished tasks and one for
 * finished ones, and fills both from stored database records when it is first created. A request
 * to download builds the task's query suffix and looks up any existing task. It then checks the
 * local file against the recorded sizes and either returns a finished task, discards a stale
 * record and starts over, or resumes or creates a task and starts it. Observers registered here
 * receive a task each time notifyObservers is called. Task-list methods are synchronized on the
 * manager, but the observer methods are not.
 */
package com.obvivex.tordara.base.download;

import android.text.TextUtils;
import android.util.Base64;

import com.obvivex.tordara.base.db.dao.NSDBDownloadManagerTools;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载管理
 */
public class NSDownloadManager {
    /**
     * Used as the filefrom query parameter by downloadFile; any value of zero or below leaves the
     * parameter out.
     */
    public static final int fileFrom_public = 1;
    public static final int fileFrom_personal = 2;
    public static final int fileFrom_share = 3;
    public static final int fileFrom_im = 4;
    
    /**
     * Created lazily by getInstance, and the constructor reads the database, so the first
     * getInstance call also does that read.
     */
    private static NSDownloadManager instance;

    /**
     * Unfinished tasks: every new task goes here, as do stored records whose downloaded size is
     * below their total size.
     */
    private List<NSDownloadTask> nsDownloadTasks = new ArrayList<NSDownloadTask>();
    /**
     * Finished tasks, filled by loadDBTasks and addCompleteTask; getTaskByFileId searches this
     * list before the unfinished one.
     */
    private List<NSDownloadTask> nsCompleteTasks = new ArrayList<NSDownloadTask>();

    private List<DownloadObserver> observers = new ArrayList<DownloadObserver>();

    /**
     * Being static synchronized, this locks on the class, so two racing threads still create only
     * one instance.
     */
    public synchronized static NSDownloadManager getInstance() {
        if (instance == null) {
            instance = new NSDownloadManager();
        }
        return instance;
    }

    /**
     * Produces "<base>/cas/downloadfile?fileid=", and the caller appends the file id directly
     * after the equals sign.
     */
    public static String getDownloadBaseUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        String baseUrl = NSConstants.getBaseUrl();
        urlBuilder.append(baseUrl);
        urlBuilder.append("/cas/downloadfile?fileid=");
        return urlBuilder.toString();
    }

    public static String getDownloadUrl(String fileId) {
        StringBuilder builder = new StringBuilder();
        builder.append(getDownloadBaseUrl());
        builder.append(fileId);
        return builder.toString();
    }

    public static String getPhotoThumbnailUrl(String fileId, String resolution) {
        // Example: fileId "7" with resolution "200" gives
        // "<base>/cas/downloadfile?fileid=7&resolution=200".
        return getDownloadUrl(fileId) + "&resolution=" + resolution;
    }

    private NSDownloadManager() {
        loadDBTasks();
    }

    /**
     * Each unfinished task is paused before both lists are emptied; database records and files are
     * left as they are, and the same instance stays in use.
     */
    public synchronized void release() {
        if (nsDownloadTasks != null) {
            for (NSDownloadTask downloadTask : nsDownloadTasks) {
                if (downloadTask != null) {
                    downloadTask.pause();
                }
            }
            nsDownloadTasks.clear();
        }

        if(nsCompleteTasks != null){
            nsCompleteTasks.clear();
        }
        
    }

    private String getUrlWithCdnCheck(String fileId) {
        String url = "";
        // A null or empty fileId returns an empty string; otherwise the host parameter is added
        // only when a CDN host is set.
        if (NSStringUtils.isNotEmpty(fileId)) {
            // 如果有cdn，修改url.
            String cdnHost = NSGlobal.getInstance().getCdnHost();
            if (NSStringUtils.areNotEmpty(cdnHost)) {
                url = NSConstants.getBaseUrl() + "/cas/downloadfile?fileid=" + fileId + "&host=" + cdnHost;
            }else{
                url = NSConstants.getBaseUrl() + "/cas/downloadfile?fileid=" + fileId;
            }
        }
        return url;
    }

    /**
     * 如果文件已存在，创建文件winter(1).doc
     */
    private String checkFileName(String saveDir, String fileName) {
        // Only the given name is tested on disk, and the "(1)" candidate is not itself tested; the
        // last dot is used, so "a.tar.gz" becomes "a.tar(1).gz" and "README" becomes "README(1)".
        if (null != fileName) {
            fileName = fileName.trim();
        }
        // A null or all-space name falls back to "unnamed_file".
        if (TextUtils.isEmpty(fileName)) {
            fileName = "unnamed_file";
        }

        File file = new File(saveDir, fileName);
        if (file.exists()) {
            int pos = fileName.lastIndexOf(".");
            if (pos >= 0) {
                fileName = fileName.substring(0, pos) + "(1)" + fileName.substring(pos);
            } else {
                fileName += "(1)";
            }
        }

        return fileName;
    }

    /**
     * @param savePath 文件保存路径
     */
    public NSDownloadTask downloadFile(String fileId, String fileName, String savePath, int fileFrom, boolean isCdn) {
        String suffix = "";
        // Example: fileFrom 2 with isCdn and CDN host "c" gives the suffix "&filefrom=2&host=c";
        // fileFrom -1 without CDN gives "".
        if (fileFrom > 0) {
            suffix += "&filefrom=" + fileFrom;
        }
        if (isCdn) {
            // 如果有cdn，修改url.
            String mCdnHost = NSGlobal.getInstance().getCdnHost();
            if (!TextUtils.isEmpty(mCdnHost)) {
                suffix += "&host=" + mCdnHost;
            }
        }
        NSDownloadTask task =
                getTaskByFileId(fileId, savePath);

        // The name is resolved before the state checks, so a new or reset task gets a name that
        // does not clash with an existing file.
        fileName = checkFileName(savePath, fileName);

        if (task == null) {
            NSDownloadItemInfo info = new NSDownloadItemInfo(fileId, savePath, suffix);
            info.setFileName(fileName);

            task = new NSDownloadTask(info);
            addDownloadTask(task);
        } else if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
            // 如果文件被删除了，下载
            File file = new File(task.nsDownloadItemInfo.saveFileFullPath);
            // A finished task whose file is missing or whose size differs from the total is
            // dropped from disk, the database and both lists, and then replaced by a fresh task.
            if (!file.exists() || file.length() != task.nsDownloadItemInfo.getTotalSize()) {
                file.delete();
                NSDBDownloadManagerTools.getInstance().delete(task.nsDownloadItemInfo);
                removeCompleteTask(task);
                removeDownloadTask(task);
                NSDownloadItemInfo info = new NSDownloadItemInfo(fileId, savePath, suffix);
                info.setFileName(fileName);

                task = new NSDownloadTask(info);
                addDownloadTask(task);
            } else {
                // A finished file with the exact total size is returned as it is, without starting
                // anything.
                return task;
            }

        } else if (task.downloadState == NSDownloadTask.NSDownloadState.PAUSE) {
            // 如果本地文件被删除了，重新下载请求
            File file = new File(task.nsDownloadItemInfo.saveFileFullPath);
            // A paused task can resume only if the file on disk matches downloadedSize; otherwise
            // its record is deleted and the same task object gets new item info, so it starts from
            // zero.
            if (!file.exists() || file.length() != task.nsDownloadItemInfo.downloadedSize) {
                file.delete();
                NSDBDownloadManagerTools.getInstance().delete(task.nsDownloadItemInfo);
                NSDownloadItemInfo info = new NSDownloadItemInfo(fileId, savePath, suffix);
                info.setFileName(fileName);
                task.nsDownloadItemInfo = info;
            }
        }

        // Reached for new, reset and paused tasks, and also for tasks in any other state.
        task.start();

        return task;
    }
    
    /**
     * @param savePath 文件保存路径
     */
    public NSDownloadTask downloadFile(String fileId, String fileName, String savePath, int fileFrom) {
        return downloadFile(fileId, fileName, savePath, fileFrom, false);
    }

    public NSDownloadTask downloadFile(String fileId, String fileName, String savePath) {
        // -1 leaves out the filefrom parameter, and no CDN host is added.
        return downloadFile(fileId, fileName, savePath, -1, false);
    }
    
    public NSDownloadTask downloadTordaRaApk(String fileId, String fileName, String savePath) {
        // Same as the plain download, except that a configured CDN host is added to the URL.
        return downloadFile(fileId, fileName, savePath, -1, true);
    }

    /**
     * 下载app
     */
    public void downloadApp(NSDownloadItemInfo nsDownloadItemInfo, boolean isUpdate) {
        // 如果有cdn，修改url.
        String mCdnHost = NSGlobal.getInstance().getCdnHost();
        if (!TextUtils.isEmpty(mCdnHost)) {
            // This changes the url of the caller's object, so passing the same object again
            // appends the host a second time.
            nsDownloadItemInfo.url += "&host=" + mCdnHost;
        }

        nsDownloadItemInfo.setDownloadType(1);

        // Only the unfinished list is searched, so a finished app task loaded from the database is
        // not found, and a new task is created.
        NSDownloadTask task = getTaskById(nsDownloadItemInfo.id);

        String fileName = nsDownloadItemInfo.appid + ".apk";

        String apkPath = getApkPathByPackageName(nsDownloadItemInfo.appid);
        File apkFile = new File(apkPath);
        // Any apk already at the package path is deleted before the download, whatever state the
        // task is in.
        apkFile.delete();

        if (task == null) {
            task = new NSDownloadTask(nsDownloadItemInfo);
            addDownloadTask(task);
        } else if (task.downloadState == NSDownloadTask.NSDownloadState.PAUSE) {
            // 如果本地文件被删除了，重新下载请求
            File file = new File(task.nsDownloadItemInfo.saveFileFullPath);
            if (!file.exists() || file.length() != task.nsDownloadItemInfo.downloadedSize) {
                file.delete();
                NSDBDownloadManagerTools.getInstance().delete(task.nsDownloadItemInfo);
                task.nsDownloadItemInfo = nsDownloadItemInfo;
            }
        }
        // Set after the item info is chosen, so replaced info is also named "<appid>.apk".
        task.nsDownloadItemInfo.setFileName(fileName);

        task.start();
    }

    // 通过appid查找下载任务
    public synchronized NSDownloadTask getTaskByAppid(String appId) {
        for (NSDownloadTask downloadTask : nsDownloadTasks) {
            // Tasks with null info or a null appid are skipped, and the match ignores case.
            if (downloadTask.nsDownloadItemInfo != null && downloadTask.nsDownloadItemInfo.appid != null) {
                if (downloadTask.nsDownloadItemInfo.appid.equalsIgnoreCase(appId)) {
                    return downloadTask;
                }
            }
        }
        return null;
    }

    public synchronized NSDownloadTask getTaskById(String taskId) {
        for (NSDownloadTask downloadTask : nsDownloadTasks) {

            // Only unfinished tasks are searched, and ids are compared ignoring case.
            if (downloadTask.nsDownloadItemInfo.id.equalsIgnoreCase(taskId)) {
                return downloadTask;
            }
        }
        return null;
    }

    public synchronized void addDownloadTask(NSDownloadTask task) {
        // Null and tasks already in the list (by equals) are ignored, which keeps the list free of
        // duplicates.
        if (task == null || nsDownloadTasks.contains(task)) {
            return;
        }

        nsDownloadTasks.add(task);
    }

    public synchronized void removeDownloadTask(NSDownloadTask task) {
        nsDownloadTasks.remove(task);
    }

    public synchronized void removeCompleteTask(NSDownloadTask task) {
        nsCompleteTasks.remove(task);
    }

    public synchronized void addCompleteTask(NSDownloadTask task) {
        if (task == null || nsCompleteTasks.contains(task)) {
            return;
        }
        
        nsCompleteTasks.add(task);
    }

    public void addObserver(DownloadObserver observer) {
        // Null and duplicate observers are ignored, so each observer is called at most once per
        // notification.
        if (observer == null || observers.contains(observer)) {
            return;
        }

        observers.add(observer);
    }

    public void notifyObservers(NSDownloadTask task) {
        if (observers != null && observers.size() > 0) {
            for (int i = 0; i < observers.size(); i++) {
                DownloadObserver observer = observers.get(i);
                if (observer != null) {
                    // Observers are called in the order they were registered, on the calling
                    // thread.
                    observer.update(task);
                }
            }
        }
    }

    public void removeObserver(DownloadObserver observer) {
        if (observer == null) {
            return;
        }

        observers.remove(observer);
    }

    public List<NSDownloadTask> getNsDownloadTasksList() {
        // Returns the internal list itself, not a copy, so changes made through it affect the
        // manager.
        return nsDownloadTasks;
    }
    
    public List<NSDownloadTask> getNsDownloadAppdTasksList() {
        // Builds a new list holding only unfinished tasks whose appid is non-empty.
        List<NSDownloadTask> list = new ArrayList<NSDownloadTask>();
        for (NSDownloadTask task : nsDownloadTasks) {
            if(NSStringUtils.isNotEmpty(task.nsDownloadItemInfo.appid)){
                list.add(task);
            }
        }
        return list;
    }

    private synchronized void loadDBTasks() {
        List<NSDownloadItemInfo> nsDBDownloadItemInfos = NSDBDownloadManagerTools.getInstance().query();

        if (nsDBDownloadItemInfos == null) return;

        for (NSDownloadItemInfo info : nsDBDownloadItemInfos) {
            // 如果获得的文件大小小于等于0，删除任务信息
            if (info.getTotalSize() <= 0) {
                NSDBDownloadManagerTools.getInstance().delete(info);

                File file = new File(info.getSaveUrl(), info.getFileName());
                if (file.exists()) {
                    file.delete();
                }

                continue;
            }

            NSDownloadTask nsDownloadTask = new NSDownloadTask(info);
            // Example: total 100 with 100 downloaded becomes COMPLETE; total 100 with 40
            // downloaded becomes PAUSE and goes to the unfinished list.
            if (info.downloadedSize >= info.getTotalSize()) {
                nsDownloadTask.downloadState = NSDownloadTask.NSDownloadState.COMPLETE;
                nsCompleteTasks.add(nsDownloadTask);
            } else {
                nsDownloadTask.downloadState = NSDownloadTask.NSDownloadState.PAUSE;
                nsDownloadTasks.add(nsDownloadTask);
            }
        }
    }

    public synchronized void deleteTaskByFileId(String fileId, String suffix) {
        final NSDownloadTask nsDownloadTask = getTaskByFileId(fileId, suffix);
        if (nsDownloadTask != null) {
            // Only the unfinished list is changed here; the database delete and the file delete
            // run on a new thread, so the caller does not wait for that I/O.
            removeDownloadTask(nsDownloadTask);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    NSDBDownloadManagerTools.getInstance().delete(nsDownloadTask.nsDownloadItemInfo);
                    new File(nsDownloadTask.nsDownloadItemInfo.saveFileFullPath).delete();
                }
            }).start();
        }
    }
    
    public synchronized void deleteCompleteTaskByFilepath(final String filePath) {
        NSDownloadTask nsDownloadTask = getTaskByFilepath(filePath);
        if (nsDownloadTask != null) {
            removeDownloadTask(nsDownloadTask);
            NSDBDownloadManagerTools.getInstance().delete(nsDownloadTask.nsDownloadItemInfo);
        } 
        // The file at filePath is deleted on a background thread even when no task matches it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new File(filePath).delete();
            }
        }).start();
    }

    public synchronized NSDownloadTask getTaskByFilepath(String filePath) {
        for (NSDownloadTask nsDownloadTask : nsCompleteTasks) {
            // Only finished tasks are checked, using exact string equality on the full saved path.
            if(nsDownloadTask.nsDownloadItemInfo.saveFileFullPath.equals(filePath)){
                return nsDownloadTask;
            }
        }
        
        return null;
    }
    

    public synchronized NSDownloadTask getTaskByFileId(String fileId, String suffix) {
        // The id is the Base64 (DEFAULT flags) of the base URL, fileId and suffix, so the same
        // fileId with a different suffix gives a different id.
        String id =
                Base64.encodeToString(new StringBuffer().append(getDownloadBaseUrl()).append(fileId).append(suffix).toString()
                        .getBytes(), Base64.DEFAULT);

        for (Iterator<NSDownloadTask> iterator = nsCompleteTasks.iterator(); iterator.hasNext(); ) {
            NSDownloadTask task = iterator.next();
            if (task.nsDownloadItemInfo.id.equals(id)) {
                // 判断文件是否存在
                File file = new File(task.nsDownloadItemInfo.getSaveUrl(), task.nsDownloadItemInfo.getFileName());
                // A finished match counts only if saveUrl/fileName exists with exactly the total
                // size; otherwise its database record and list entry are removed, and null is
                // returned without searching the unfinished list.
                if (file.exists() && file.length() == task.nsDownloadItemInfo.getTotalSize()) {
                    return task;
                } else {
                    NSLog.w("Invalid complete downloadTask! file = " + file.getAbsolutePath());
                    //删除这个数据。
                    NSDBDownloadManagerTools.getInstance().delete(task.nsDownloadItemInfo);
                    iterator.remove();
                    return null;
                }
            }
        }

        // Unfinished tasks are matched by id alone, with no check on disk.
        for (NSDownloadTask tasks : nsDownloadTasks) {

            if (tasks.nsDownloadItemInfo.id.equals(id)) {
                return tasks;
            }
        }

        return null;
    }

    public boolean isDownloadComplete(String fileId, String suffix) {
        NSDownloadTask task = getTaskByFileId(fileId, suffix);
        // True only for a COMPLETE task; as a side effect, the lookup purges a finished record
        // whose file is invalid.
        if (task != null && task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
            return true;
        }

        return false;
    }

    public static String getApkPathByPackageName(String packageName) {
        // Example: package "com.x" gives APP_PATH followed by "com.x.apk"; this is the same path
        // downloadApp deletes before it starts.
        return NSUserFileAccessor.APP_PATH + packageName + ".apk";
    }

}
