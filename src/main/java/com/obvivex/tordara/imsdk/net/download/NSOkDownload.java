package com.obvivex.tordara.imsdk.net.download;

import com.obvivex.tordara.imsdk.net.util.NSFileAccessor;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The block-wise downloads of chat files and videos (NSDownloadTask), one task per tag, run by a
 * small pool that takes higher priorities first.
 */
public class NSOkDownload {

    private static NSOkDownload instance;

    private final Map<String, NSDownloadTask> taskMap = new ConcurrentHashMap<>();
    private final ThreadPool threadPool = new ThreadPool();

    public static synchronized NSOkDownload getInstance() {
        if (instance == null) {
            instance = new NSOkDownload();
        }
        return instance;
    }

    /**
     * The task for this tag, created for the message when there is none yet.
     */
    public static NSDownloadTask request(String tag, NSIMCommNormalMessage message) {
        Map<String, NSDownloadTask> tasks = getInstance().taskMap;
        NSDownloadTask task = tasks.get(tag);
        if (task == null) {
            task = new NSDownloadTask(tag, message);
            tasks.put(tag, task);
        }
        return task;
    }

    public NSDownloadTask getTask(String tag) {
        return tag == null ? null : taskMap.get(tag);
    }

    public Map<String, NSDownloadTask> getTaskMap() {
        return taskMap;
    }

    public NSDownloadTask removeTask(String tag) {
        return tag == null ? null : taskMap.remove(tag);
    }

    public void pauseAll() {
        for (NSDownloadTask task : taskMap.values()) {
            task.pause();
        }
    }

    public void removeAll() {
        for (NSDownloadTask task : taskMap.values().toArray(new NSDownloadTask[0])) {
            task.remove();
        }
    }

    /**
     * Where downloads without a path of their own go.
     */
    public String getFolder() {
        return NSFileAccessor.getFilePathName().getAbsolutePath();
    }

    public ThreadPool getThreadPool() {
        return threadPool;
    }

    /**
     * Three download threads over a priority queue.
     */
    public static class ThreadPool {
        private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());

        public ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }
}
