/*
 * Downloads the media attachment of a chat message (a video, image or document) block by block
 * from the IM server into a ".downloading" temp file, then moves it to its final path and records
 * the result on the stored message. The message constructor builds the Progress from the message
 * content. start() queues the task on the shared executor inside an NSPriorityRunnable. run()
 * works out the resume offset and opens the temp file, and startDown() then fetches one block per
 * request, calling itself for the next block. Each post method sets the Progress status, writes it
 * to the message row through updateDatabase and notifies the listeners on the UI thread. pause()
 * only changes the status, which the read loop in download() checks before each write.
 */
package com.obvivex.tordara.imsdk.net.download;

import android.text.TextUtils;

import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.im.R;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.net.download.task.NSPriorityRunnable;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.content.NSDocumentContent;
import com.obvivex.tordara.imsdk.store.content.NSImageContent;
import com.obvivex.tordara.imsdk.store.content.NSSmallvideoContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.manage.NSMessageManger;
import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.net.okgo.exception.HttpException;
import com.obvivex.tordara.net.okgo.exception.OkGoException;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.utils.HttpUtils;
import com.obvivex.tordara.net.okgo.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One instance per tag; the Progress object is shared by the executor thread, the UI-thread
 * listener callbacks and the public control methods.
 */
public class NSDownloadTask implements Runnable {
    public Progress progress;
    /**
     * Keyed by listener.tag and read on the UI thread by every post method.
     */
    public Map<Object, NSDownloadListener> listeners;
    private ThreadPoolExecutor executor;
    /**
     * Read buffer of 8192 bytes; a pause takes effect at most one buffer later.
     */
    private static final int BUFFER_SIZE = 1024 * 8;

    /**
     * Replaced by a fresh copy loaded from the database in updateDatabase and finishDownFile, so
     * later code always sees the latest stored row.
     */
    private NSIMCommNormalMessage nsimCommNormalMessage;
    /**
     * Kept so pause() can pull a still-queued run out of the executor before it starts.
     */
    private NSPriorityRunnable priorityRunnable;

    /**
     * Wraps an existing Progress without a message, so updateDatabase, postPause, postOnError and
     * postOnFinish return without doing anything for this task.
     */
    public NSDownloadTask(Progress progress) {
        HttpUtils.checkNotNull(progress, "progress == null");
        this.progress = progress;
        executor = NSOkDownload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }


    public NSDownloadTask(String tag, NSIMCommNormalMessage nsimCommNormalMessage) {
        HttpUtils.checkNotNull(tag, "tag == null");
        progress = new Progress();
        progress.tag = tag;

        this.nsimCommNormalMessage = nsimCommNormalMessage;
        if (nsimCommNormalMessage != null) {
            // For each media type, the total size and slice count come from the content, and the
            // display name is the base name of the content filename, falling back to the base name
            // of the file id when that is empty or null.
            if (NSContentParser.getMimeType(nsimCommNormalMessage) == NSContentParser.MIME_SMALLVIDEO || NSContentParser.getMimeType(nsimCommNormalMessage) == NSContentParser.MIME_VIDEO) {
                NSSmallvideoContent smallvideo = NSContentParser.getSmallvideo(nsimCommNormalMessage);
                progress.totalSize = smallvideo.filesize;
                progress.sliceCount = smallvideo.sliceSize;
                String videoName = fileNameOf(smallvideo.filename);
                if (NSIMStringUtils.isEmpty(videoName)) {
                    progress.fileName = fileNameOf(smallvideo.fileId);
                } else {
                    progress.fileName = videoName;
                }
                progress.fileid = smallvideo.fileId;
            } else if (NSContentParser.getMimeType(nsimCommNormalMessage) == NSContentParser.MIME_IMAGE) {
                NSImageContent image = NSContentParser.getImage(nsimCommNormalMessage);
                progress.totalSize = image.filesize;
                progress.sliceCount = image.slices;
                String imageName = fileNameOf(image.filename);
                if (NSIMStringUtils.isEmpty(imageName)) {
                    progress.fileName = fileNameOf(image.fileId);
                } else {
                    progress.fileName = imageName;
                }
                progress.fileid = image.fileId;
            } else if (NSContentParser.getMimeType(nsimCommNormalMessage) == NSContentParser.MIME_FILE) {
                NSDocumentContent document = NSContentParser.getDocument(nsimCommNormalMessage);
                progress.totalSize = document.filesize;
                progress.sliceCount = document.slicenum;
                String documentName = fileNameOf(document.filename);
                if (NSIMStringUtils.isEmpty(documentName)) {
                    progress.fileName = fileNameOf(document.fileid);
                } else {
                    progress.fileName = documentName;
                }
                progress.fileid = document.fileid;
            }


            // Images are saved under the receive-image path for the session and file name; every
            // other type is saved under the session save path plus the message id.
            String localPath;
            if (NSContentParser.getMimeType(nsimCommNormalMessage) == NSContentParser.MIME_IMAGE) {
                NSImageContent image = NSContentParser.getImage(nsimCommNormalMessage);
                String fileId = fileNameOf(image.fileId);
                String filename = fileId;
                String imageName = fileNameOf(image.filename);
                if (NSIMStringUtils.areNotEmpty(imageName)) {
                    filename = imageName;
                }
                localPath = NSIMUtil.getReceiveImageLocalPath(nsimCommNormalMessage.getSessionId(), filename);
            } else {
                localPath = NSIMUtil.getImFileSavePath(nsimCommNormalMessage.getSessionId()) + nsimCommNormalMessage.getMsgid();
            }

            progress.localFilepath = localPath;
            // run() writes the bytes here, and finishDownFile renames this file once the last
            // block is in.
            progress.filePath = progress.localFilepath + ".downloading";
            progress.folder = NSOkDownload.getInstance().getFolder();
            progress.status = Progress.NONE;
            executor = NSOkDownload.getInstance().getThreadPool().getExecutor();
            listeners = new HashMap<>();

        }
    }

    /**
     * Keeps only the last path element, so "a/b/clip.mp4" gives "clip.mp4". A name of "." or ".."
     * gives "", which callers treat as empty and replace with the file id; null stays null.
     */
    private static String fileNameOf(String name) {
        if (name == null) return null;
        String baseName = new File(name).getName();
        if (".".equals(baseName) || "..".equals(baseName)) return "";
        return baseName;
    }

    public NSDownloadTask folder(String folder) {
        // A null or blank folder is ignored and the current folder is kept.
        if (folder != null && !TextUtils.isEmpty(folder.trim())) progress.folder = folder;
        return this;
    }

    public NSDownloadTask fileName(String fileName) {
        if (fileName != null && !TextUtils.isEmpty(fileName.trim())) progress.fileName = fileName;
        return this;
    }

    /**
     * Only read when start() builds the NSPriorityRunnable, so it must be set before start() to
     * affect queue order.
     */
    public NSDownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public NSDownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public NSDownloadTask extra2(Serializable extra2) {
        progress.extra2 = extra2;
        return this;
    }

    public NSDownloadTask extra3(Serializable extra3) {
        progress.extra3 = extra3;
        return this;
    }

    public NSDownloadTask save() {
        return this;
    }

    /**
     * A later listener with the same tag replaces the earlier one; null is ignored.
     */
    public NSDownloadTask register(NSDownloadListener listener) {
        if (listener != null) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    public void unRegister(NSDownloadListener listener) {
        HttpUtils.checkNotNull(listener, "listener == null");
        listeners.remove(listener.tag);
    }

    public void unRegister(String tag) {
        HttpUtils.checkNotNull(tag, "tag == null");
        listeners.remove(tag);
    }

    public void start() {
        // NONE, PAUSE and ERROR queue a new run. WAITING and LOADING fall through and do nothing,
        // so a second start() on a running task has no effect.
        if (progress.status == Progress.NONE || progress.status == Progress.PAUSE || progress.status == Progress.ERROR) {
            postOnStart(progress);
            postWaiting(progress);
            priorityRunnable = new NSPriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        } else if (progress.status == Progress.FINISH) {
            // A finished task with no temp path cannot be checked, so an error tells the caller to
            // restart().
            if (progress.filePath == null) {
                postOnError(progress, new NSStorageException("the file of the task with tag:" + progress.tag + " may be invalid or damaged, please call the method restart() " +
                    "to download again！"));
            } else if (progress.currentSize == progress.totalSize && progress.currentSize > 0) {
                File file = new File(progress.localFilepath);
                if (file.exists() && progress.currentSize == file.length()) {
                    postOnFinish(progress, false);
                    return;
                }
                postOnStart(progress);
                postWaiting(progress);
                priorityRunnable = new NSPriorityRunnable(progress.priority, this);
                executor.execute(priorityRunnable);
            }
        }
    }

    public void restart() {
        // pause() removes any queued run and marks a running loop to stop. The status is then
        // forced to NONE so that start() queues the task again from an empty temp file.
        pause();
        IOUtils.delFileOrFolder(progress.filePath);
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.speed = 0;
        start();
    }

    public void pause() {
        // This only removes a run still waiting in the queue; a run already executing is stopped
        // through the status check in download().
        executor.remove(priorityRunnable);
        // A WAITING task is paused here. A LOADING task only gets its status changed, and
        // startDown() posts the pause after the read loop returns.
        if (progress.status == Progress.WAITING) {
            postPause(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.PAUSE;
        }
    }

    public void remove() {
        remove(false);
    }

    /**
     * Only the temp file at filePath is deleted, never the finished file at localFilepath.
     */
    public void remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile) {
            IOUtils.delFileOrFolder(progress.filePath);
        }
        NSOkDownload.getInstance().removeTask(progress.tag);
        postOnRemove(progress);
    }

    @Override
    public void run() {
        //断点续传删除判断，每个分块 1MB
        File tempFile = new File(progress.filePath);
        long blockId = 0;
        long rangeStart = 0;
        try {
            if (tempFile.exists() && tempFile.length() > 0) {
                blockId = tempFile.length() / 1048576L;
                rangeStart = tempFile.length();
                if (rangeStart >= progress.totalSize) {
                    tempFile.delete();
                    tempFile.createNewFile();

                    rangeStart = 0;
                    blockId = 0;
                } else {
                    rangeStart = blockId * 1048576L;
                }
            } else {
                tempFile.delete();
                tempFile.createNewFile();

                rangeStart = 0;
                blockId = 0;
            }
        } catch (IOException mIOException) {
            mIOException.printStackTrace();
        }
        // startDown() builds the URL from this index, so it must match the byte offset set just
        // below.
        progress.blockid = (int) blockId;



        /*判断进度是否出错*/
        progress.currentSize = rangeStart;
        long range = progress.currentSize;
        if (range < 0) {
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        // A complete local file of the right length ends the task as finished without renaming
        // anything; otherwise the download starts from zero.
        if (range == progress.totalSize && range > 0) {
            File file = new File(progress.localFilepath);
            if (file.exists() && range == file.length()) {
                postOnFinish(progress, false);
                return;
            } else {
                range = 0;
            }
        }
        // If the temp file vanished after the offset was computed, the offset falls back to zero.
        if (range > 0 && !TextUtils.isEmpty(progress.filePath)) {
            if (!tempFile.exists()) {
                progress.currentSize = 0;
                range = 0;
            }
        }

        /*创建文件*/
        String fileName = progress.fileName;
        File file;
        // With no temp path set, the file is placed in progress.folder under progress.fileName,
        // and that path is stored for later runs.
        if (TextUtils.isEmpty(progress.filePath)) {
            file = new File(progress.folder, fileName);
            progress.filePath = file.getAbsolutePath();
        } else {
            file = new File(progress.filePath);
        }
        if (range > 0 && !file.exists()) {
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        // An offset past the expected total cannot be resumed, so it falls back to zero.
        if (range > progress.totalSize) {
            progress.currentSize = 0;
            range = 0;
        }
        // Starting from zero deletes the stale file; RandomAccessFile in "rw" mode creates it
        // again empty.
        if (range == 0 && file.exists()) IOUtils.delFileOrFolder(file);

        /*检查已经存在的任务是否已下载完成*/
        if (range == progress.totalSize && range > 0) {
            if (file.exists() && range == file.length()) {
                postOnFinish(progress, false);
            } else {
                postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            }
            return;
        }

        /*打开文件并定位到断点*/
        RandomAccessFile randomAccessFile;
        try {
            // Seeking to the offset makes every block that follows be written straight after the
            // bytes already kept.
            randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.seek(range);
        } catch (Exception e) {
            postOnError(progress, e);
            return;
        }

        // startDown() now owns the open file and closes it after the last block.
        startDown(randomAccessFile, file);
    }

    /**
     * Each header is set with header(), so a repeated key keeps only its last value.
     */
    private static Request createRequest(String url, Map<String, String> headers) {
        //创建一个Request
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        //添加头
        if (headers != null) {
            Set<Map.Entry<String, String>> entrys = headers.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        return builder.build();
    }

    public static Call createCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }

    /**
     * 同步请求
     */
    public static Response executeSynchronous(Call call) throws IOException {

        return call.execute();
    }


    /**
     * Fetches the block at progress.blockid. Bytes are written at the current position of
     * randomAccessFile, so the blocks land one after another in the same file.
     */
    private void startDown(RandomAccessFile randomAccessFile, File file) {
        Request request;
        try {
            String baseUrl = NSIMCommService.getInstance().getIMServerApiUrl() + "/im/file/download";
            String url = baseUrl + "?fileid=" + progress.fileid + "&blockid=" + progress.blockid;
            Map<String, String> extraHeaders = new HashMap<>();
            // File_Acl carries the account id and the getmSkey value joined by a comma.
            extraHeaders.put("File_Acl", NSIMGlobal.getInstance().getmAccountid() + "," + NSIMGlobal.getInstance().getmSkey());
            request = createRequest(url, extraHeaders);
            Call call = createCall(OkGo.getInstance().getOkDownHttpClient(), request);
            Response response = executeSynchronous(call);
            int responseCode = response.code();
            // Only 400, 404 and 5xx count as failures; any other status, including other 4xx
            // codes, has its body written as file data.
            if (responseCode == 404 || responseCode >= 500 || responseCode == 400) {
                postOnError(progress, HttpException.NET_ERROR());
                return;
            }
            ResponseBody body = response.body();
            if (body == null) {
                postOnError(progress, new HttpException("response body is null"));
                return;
            }
            try {
                download(body.byteStream(), randomAccessFile, progress, file);
                response.body().close();
            } catch (IOException e) {
                postOnError(progress, e);
                return;
            }
            // After each block, a PAUSE status means download() left its loop early, so the pause
            // is posted and the file stays for a later resume.
            if (progress.status == Progress.PAUSE) {
                postPause(progress);
                return;
            } else if (progress.status == Progress.LOADING) {
                /*已经读完，下载成功*/
                if (progress.blockid == progress.sliceCount - 1) {
                    IOUtils.closeQuietly(randomAccessFile);
                    if (file.length() == progress.totalSize) {
                    } else {
                        postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
                        return;
                    }
                } else {
                    // The next block reuses the same open file and request setup. Each block adds
                    // one level of recursion.
                    progress.blockid++;
                    startDown(randomAccessFile, file);
                    return;
                }
            } else {
                // Any other status, such as one set by a remove or restart during the read, ends
                // the task with an unknown error.
                postOnError(progress, OkGoException.UNKNOWN());
                return;
            }
            // needRename is true here because the bytes are still in the ".downloading" file.
            postOnFinish(progress, true);
        } catch (IOException e) {
            postOnError(progress, e);
            return;
        }
    }

    /**
     * Sets LOADING at the start of every block. The status is checked after each read and before
     * writing, so after a pause the chunk just read is dropped and never written.
     */
    private void download(InputStream input, RandomAccessFile out, Progress progress, File file) throws IOException {
        if (input == null || out == null) return;
        progress.status = Progress.LOADING;
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        try {
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                if (progress.status != Progress.LOADING) return;
                out.write(buffer, 0, len);
                // Each written chunk goes to Progress.changeProgress with the total size and a
                // callback that writes the database and notifies listeners.
                Progress.changeProgress(progress, len, progress.totalSize, new Progress.Action() {
                    @Override
                    public void call(Progress progress) {
                        postLoading(progress);
                    }
                });
            }
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * Marks the task NONE and tells listeners it started; start() always calls postWaiting right
     * after this.
     */
    private void postOnStart(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.NONE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NSDownloadListener listener : listeners.values()) {
                    listener.onStart(progress);
                }
            }
        });
    }

    private void postWaiting(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.WAITING;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NSDownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Without a message nothing is posted, and the status change made by pause() is left as it is.
     */
    private void postPause(final Progress progress) {
        if (nsimCommNormalMessage == null) {
            return;
        }
        progress.speed = 0;
        progress.status = Progress.PAUSE;
        nsimCommNormalMessage.setMediadownloadstatus(-2);
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NSDownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Leaves the status unchanged, so it reports whatever download() last set.
     */
    private void postLoading(final Progress progress) {
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NSDownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Listeners get onProgress and then onError, and the task is removed from NSOkDownload on the
     * UI thread. The message is then marked -1 and handed to NSMessageManger as a failed receive.
     */
    private void postOnError(final Progress progress, final Throwable throwable) {

        if (nsimCommNormalMessage == null) {
            return;
        }
        progress.speed = 0;
        progress.status = Progress.ERROR;
        progress.exception = throwable;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NSDownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }

                NSOkDownload.getInstance().removeTask(progress.tag);
            }
        });
        nsimCommNormalMessage.setMediadownloadstatus(-1);
        NSMessageManger.getInstance().updateMsgAfterRecResult(nsimCommNormalMessage, false);
    }

    /**
     * finishDownFile runs before the listeners are notified, so the local path passed to onFinish
     * is the final path after any rename.
     */
    private void postOnFinish(final Progress progress, boolean needRename) {

        if (nsimCommNormalMessage == null) {
            return;
        }
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        updateDatabase(progress);
        finishDownFile(progress, needRename);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NSDownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onFinish(new File(nsimCommNormalMessage.getLocalpath()), progress);
                }
                NSOkDownload.getInstance().removeTask(progress.tag);
            }
        });
    }


    /**
     * Runs even without a message; updateDatabase then skips the write, and the listeners are
     * still notified.
     */
    private void postOnRemove(final Progress progress) {
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NSDownloadListener listener : listeners.values()) {
                    listener.onRemove(progress);
                }
                // Listeners are cleared once every listener has received onRemove.
                listeners.clear();
            }
        });
    }

    /**
     * Rows are read again by message id from NSSecretIMessageSqlManager when getPrimsg() is 1, and
     * from NSIMessageSqlManager otherwise. If no row is found, nothing is written.
     */
    private void updateDatabase(final Progress progress) {
        if (nsimCommNormalMessage == null) {
            return;
        }

        if (nsimCommNormalMessage.getPrimsg() == 1) {
            nsimCommNormalMessage = NSSecretIMessageSqlManager.getInstance().getMessageInfoById(nsimCommNormalMessage.getMsgid());
        } else {
            nsimCommNormalMessage = NSIMessageSqlManager.getInstance().getMessageInfoById(nsimCommNormalMessage.getMsgid());
        }
        if (nsimCommNormalMessage == null) {
            return;
        }
        // Stored progress is a whole percentage, e.g. 3,000,000 of 12,000,000 bytes gives 25. A
        // totalSize of 0 stores 0.
        nsimCommNormalMessage.setProgress(progress.totalSize > 0 ? progress.currentSize * 100 / progress.totalSize : 0);
        // Status is stored as FINISH 2, LOADING, WAITING or NONE 1, ERROR -1 and PAUSE -2; the
        // same table is then written with updateMessage(…, false).
        if (progress.status == Progress.FINISH) {

            nsimCommNormalMessage.setMediadownloadstatus(2);
        } else if (progress.status == Progress.LOADING || progress.status == Progress.WAITING || progress.status == Progress.NONE) {
            nsimCommNormalMessage.setMediadownloadstatus(1);
        } else if (progress.status == Progress.ERROR) {
            nsimCommNormalMessage.setMediadownloadstatus(-1);
        } else if (progress.status == Progress.PAUSE) {
            nsimCommNormalMessage.setMediadownloadstatus(-2);
        }
        if (nsimCommNormalMessage.getPrimsg() == 1) {
            NSSecretIMessageSqlManager.getInstance().updateMessage(nsimCommNormalMessage, false);
        } else {
            NSIMessageSqlManager.getInstance().updateMessage(nsimCommNormalMessage, false);
        }
    }

    /**
     * Reloads the message, works out the final path for its media type, renames the temp file when
     * needRename is set, stores the path on the message, and reports a successful receive to
     * NSMessageManger.
     */
    private void finishDownFile(final Progress progress, boolean needRename) {
        if (nsimCommNormalMessage == null) {
            return;
        }
        if (nsimCommNormalMessage.getPrimsg() == 1) {
            nsimCommNormalMessage = NSSecretIMessageSqlManager.getInstance().getMessageInfoById(nsimCommNormalMessage.getMsgid());
        } else {
            nsimCommNormalMessage = NSIMessageSqlManager.getInstance().getMessageInfoById(nsimCommNormalMessage.getMsgid());
        }

        if (NSContentParser.getMimeType(nsimCommNormalMessage) != NSContentParser.MIME_IMAGE) {
            NSContentParser.getMimeType(nsimCommNormalMessage);
        }

        String imFileSavePath = NSIMUtil.getImFileSavePath(nsimCommNormalMessage.getSessionId());

        String filepath;
        nsimCommNormalMessage.setMediadownloadstatus(2);

        // When getIsgroup() is 0 and the media is neither video nor image, a notice with the file
        // name and formatted size is sent for the message sender.
        if (nsimCommNormalMessage.getIsgroup() == 0 && NSContentParser.getMimeType(nsimCommNormalMessage) != NSContentParser.MIME_SMALLVIDEO && NSContentParser
            .getMimeType(nsimCommNormalMessage) != NSContentParser.MIME_VIDEO && NSContentParser
            .getMimeType(nsimCommNormalMessage) != NSContentParser.MIME_IMAGE) {
            String noticeMessage = NSIMGlobal.getInstance().getContext().getResources().getString(R.string.im_sdk_message_anotherreceivedfile, progress.fileName, NSIMUtil
                .FormetFileSize(progress.totalSize));
            NSSendMessageInfo nsSendMessageInfo = NSIMUtil.getNSSendMessageInfo(nsimCommNormalMessage.getSender(), nsimCommNormalMessage.getSendername(), nsimCommNormalMessage
                .getIsgroup(), noticeMessage, false, "", "", 0, "");
            NSImCoreHelperManger.getInstance().sendMessage_Notice(nsSendMessageInfo);
        }
        // A video keeps the base name of progress.fileName in the session save folder, and falls
        // back to the base name of the file id when that name is empty.
        if (NSContentParser.getMimeType(nsimCommNormalMessage) == NSContentParser.MIME_SMALLVIDEO || NSContentParser
            .getMimeType(nsimCommNormalMessage) == NSContentParser.MIME_VIDEO) {


            NSSmallvideoContent smallvideo = NSContentParser.getSmallvideo(nsimCommNormalMessage);
            String videoName = fileNameOf(progress.fileName);
            if (NSIMStringUtils.areNotEmpty(videoName)) {
                filepath = imFileSavePath + "/" + videoName;
            } else {
                filepath = imFileSavePath + "/" + fileNameOf(smallvideo.fileId);
            }

            if (needRename) {
                File file = new File(progress.filePath);
                if (file.exists()) {
                    file.renameTo(new File(filepath));
                }
            }
            nsimCommNormalMessage.setLocalpath(filepath);
            progress.localFilepath = filepath;
        } else if (NSContentParser.getMimeType(nsimCommNormalMessage) == NSContentParser.MIME_FILE) {
            NSDocumentContent document = NSContentParser.getDocument(nsimCommNormalMessage);
            String documentName = fileNameOf(document.filename);
            String tmpfilename = documentName;
            if (NSIMStringUtils.areNotEmpty(documentName)) {
                filepath = imFileSavePath + "/" + documentName;
            } else {
                documentName = fileNameOf(document.fileid);
                filepath = imFileSavePath + "/" + documentName;
            }
            // 同名文件已存在时，在文件名后追加 (n)
            int nums = 0;
            File file = new File(filepath);
            boolean fileExist = file.exists();
            // Existing names get a counter before the last dot. Example: with "report.pdf" taken,
            // the loop tries "report(1).pdf", then "report(2).pdf" and so on; "notes" with no dot
            // becomes "notes(1)".
            while (fileExist) {
                nums++;
                int index = documentName.lastIndexOf(".");
                if (index == -1) {
                    tmpfilename = documentName + "(" + nums + ")";
                } else {
                    tmpfilename = documentName.substring(0, index) + "(" + nums + ")" + documentName.substring(index, documentName.length());
                }
                filepath = NSIMUtil.getImFileSavePath(nsimCommNormalMessage.getSessionId()) + tmpfilename;
                file = new File(filepath);
                fileExist = file.exists();
            }
            // A changed name is written to the database with updateMessage(…, true) before the
            // temp file is moved.
            if (nums != 0) {
                nsimCommNormalMessage.setFilename(tmpfilename);
                nsimCommNormalMessage.setLocalpath(filepath);
                if (nsimCommNormalMessage.getPrimsg() == 1) {
                    NSSecretIMessageSqlManager.getInstance().updateMessage(nsimCommNormalMessage, true);
                } else {
                    NSIMessageSqlManager.getInstance().updateMessage(nsimCommNormalMessage, true);
                }
            }

            if (needRename) {
                File rename = new File(progress.filePath);
                if (rename.exists()) {
                    rename.renameTo(new File(filepath));
                }
            }
            nsimCommNormalMessage.setLocalpath(filepath);
            progress.localFilepath = filepath;
        } else if (NSContentParser.getMimeType(nsimCommNormalMessage) == NSContentParser.MIME_IMAGE) {
            if (needRename && NSIMStringUtils.areNotEmpty(progress.filePath)) {
                File rename = new File(progress.filePath);
                if (rename.exists()) {
                    rename.renameTo(new File(progress.localFilepath));
                }
            }
            nsimCommNormalMessage.setThumbnaillocalpath(progress.localFilepath);
            nsimCommNormalMessage.setLocalpath(progress.localFilepath);
        } else {
            if (needRename && NSIMStringUtils.areNotEmpty(progress.filePath)) {
                File renameFile = new File(progress.filePath);
                if (renameFile.exists()) {
                    renameFile.renameTo(new File(progress.localFilepath));
                }
                nsimCommNormalMessage.setLocalpath(progress.localFilepath);
            }
        }
        // Reports the receive as successful with the updated message after every branch.
        NSMessageManger.getInstance().updateMsgAfterRecResult(nsimCommNormalMessage, true);
    }
}
