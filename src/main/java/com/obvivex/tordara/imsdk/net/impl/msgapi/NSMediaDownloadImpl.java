/*
 * Downloads a file block by block over HTTP and appends each block to a local file, then reports
 * the outcome to registered listeners. downloadFile empties the target, builds a DownloadTask
 * keyed by file id and starts the chain. iothread_downloadFile2 requests one block; its finish
 * callback either requests the next block or, after the last one, posts onDownloadFinished to this
 * Handler. Block bytes flow through downloadCallBack into writeFileData, while the task's result
 * field collects the code that is passed on at the end.
 */
package com.obvivex.tordara.imsdk.net.impl.msgapi;

import android.os.Handler;

import com.obvivex.tordara.imsdk.listener.NSIMCommDownloadListener;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.code.NSIMErrCode;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.net.okgo.callback.ByteCallback;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.GetRequest;
import com.obvivex.tordara.net.okgo.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NSMediaDownloadImpl extends Handler {
    private final static String TAG = "DownloadImpl";

    /**
     * Per-download state shared by the request callbacks. blockid is the block being fetched, and
     * the chain ends when it equals blockSize minus one, so blockSize acts as the block count.
     * result holds the code reported at the end.
     */
    private static class DownloadTask {
        public int blockid = 0;
        public int blockSize = 0;
        public String taskId;
        public long fileSize;
        public String[] fileSlices;
        public long downloadedSize;
        public FileOutputStream fileHandle;
        public int result = NSIMErrCode.UNSENDING;
        List<NSIMCommDownloadListener> listeners = new ArrayList<NSIMCommDownloadListener>();
        /**
         * Checked before each block request and inside the finish and data callbacks. Once it is
         * true, no further blocks are requested.
         */
        boolean canceled = false;
    }

    /**
     * Active downloads keyed by file id. A second download with the same id replaces the first
     * entry, and onDownloadFinished removes the entry by id.
     */
    private LinkedHashMap<String, DownloadTask> mDownloadTasks = new LinkedHashMap<String, DownloadTask>();


    private void startDownload(DownloadTask task) {
        iothread_downloadFile(task);
    }

    /**
     * Closing sits in a catch-all, so a null handle from a failed open, or a close error, still
     * lets the listeners be told. Each listener is called in its own try, so one that throws does
     * not block the rest. The ext argument passed here is always empty.
     */
    private void onDownloadFinished(DownloadTask task, int errorCode) {
        try {
            task.fileHandle.close();
        } catch (Exception e) {
        }
        for (NSIMCommDownloadListener listener : task.listeners) {
            try {
                listener.onDownloadFinished(task.taskId, errorCode, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDownloadTasks.remove(task.taskId);
    }

    /**
     * Returns fileId as the task id. Example: fileslicesize 3 fetches blocks 0, 1 and 2 and
     * reports after block 2 finishes.
     */
    public String downloadFile(String fileId, long fileSize, int fileslicesize, String localfilepath,
                               NSIMCommDownloadListener listener) {
        init();

        File file = new File(localfilepath);
        try {
            // Deleting and recreating gives an empty file. This is needed because the stream below
            // opens in append mode and every block is appended to it.
            file.delete();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        DownloadTask task = new DownloadTask();
        task.taskId = fileId;
        task.fileSize = fileSize;
        task.downloadedSize = 0;
        task.blockid = 0;
        task.blockSize = fileslicesize;
        try {
            // If this throws, fileHandle stays null, and writeFileData then fails every block with
            // FILE_IO_FAIL.
            task.fileHandle = new FileOutputStream(localfilepath, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        task.listeners.add(listener);
        mDownloadTasks.put(fileId, task);

        startDownload(task);

        return fileId;
    }

    private void iothread_downloadFile(final DownloadTask task) {
        // Marks success up front; the later callbacks overwrite it only on an error or a
        // cancellation.
        task.result = NSIMErrCode.SUCCESS;

        try {
            iothread_downloadFile2(task);
        } catch (Exception e) {
            e.printStackTrace();
            task.result = NSIMErrCode.SERVER_CONNECT_FAIL;
        }
    }

    private void iothread_downloadFile2(final DownloadTask task) {
        if (task.canceled) {
            task.result = NSIMErrCode.USER_CANCEL_DOWNLOAD;
            onDownloadFinished(task, task.result);
            return;
        }

        String strFileDownloadUrl = NSIMCommService.getInstance().getIMServerApiUrl()
                + "/im/file/download";
        // Each request asks for one block by file id and block index. The File_Acl header carries
        // the account id and skey joined by a comma.
        final String url = strFileDownloadUrl + "?fileid=" + task.taskId + "&blockid=" + task.blockid;
        String strFileAcl = NSIMGlobal.getInstance().getmAccountid() + "," + NSIMGlobal.getInstance().getmSkey();
        HttpHeaders headers = new HttpHeaders();
        headers.put("File_Acl", strFileAcl);
        try {
            OkGo.<byte[]>get(url).tag(task).setDoInBackground(true).headers(headers).execute(new ByteCallback() {
                @Override
                public void onSuccess(Response<byte[]> response) {
                    // Replaces only UNSENDING, so an error code already recorded for this block or
                    // an earlier one is kept.
                    if (task.result == NSIMErrCode.UNSENDING) {
                        task.result = NSIMErrCode.SUCCESS;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (task.canceled) {
                        task.result = NSIMErrCode.USER_CANCEL_DOWNLOAD;
                        return;
                    }
                    // last block reports completion on the handler; otherwise fetch the next block
                    if (task.blockid == (task.blockSize - 1)) {
                        // Posting moves the final report onto this Handler's thread, so the
                        // listener calls and the map removal run there.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                onDownloadFinished(task, task.result);
                            }
                        });
                    } else {
                        // The next request starts from this finish callback, so blocks are fetched
                        // and appended strictly one after another. An error from onError does not
                        // stop the chain; it only leaves FILE_IO_FAIL in result for the final
                        // report.
                        task.blockid++;
                        iothread_downloadFile2(task);
                    }
                }

                @Override
                public void onError(Response<byte[]> response) {
                    super.onError(response);
                    task.result = NSIMErrCode.FILE_IO_FAIL;
                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                }

                @Override
                public void downloadCallBack(byte[] data, int readbytes, InputStream cryptogram) {
                    super.downloadCallBack(data, readbytes, cryptogram);
                    // On cancellation the stream is closed and the chunk is dropped, not written.
                    if (task.canceled) {
                        task.result = NSIMErrCode.USER_CANCEL_DOWNLOAD;
                        IOUtils.closeQuietly(cryptogram);
                    } else if (data != null) {
                        // Only the first readbytes bytes of data are written and counted toward
                        // downloadedSize.
                        if (!writeFileData(task.fileHandle, data, readbytes)) {
                            task.result = NSIMErrCode.FILE_IO_FAIL;
                        } else {
                            task.downloadedSize += readbytes;
                        }
                    }
                }
            });

        } catch (Exception e) {
            // A failure thrown while building or sending the request ends the task at once with
            // FILE_IO_FAIL and notifies the listeners.
            task.result = NSIMErrCode.FILE_IO_FAIL;
            onDownloadFinished(task, task.result);
        }
    }

    /**
     * Returns false for a null handle or a write error, which the caller turns into FILE_IO_FAIL.
     */
    private static boolean writeFileData(OutputStream fileHandle, byte[] data, int len) {
        if (fileHandle == null) {
            return false;
        }
        try {
            fileHandle.write(data, 0, len);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    private void init() {
    }

    public void release() {
    }
}
