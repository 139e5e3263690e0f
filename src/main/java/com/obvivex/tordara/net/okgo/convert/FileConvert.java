package com.obvivex.tordara.net.okgo.convert;

import android.os.Environment;
import android.text.TextUtils;

import com.obvivex.tordara.net.okgo.callback.AbsCallback;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.utils.HttpUtils;
import com.obvivex.tordara.net.okgo.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Saves a response body to a file and reports download progress. A 206 (partial) answer to a
 * range request is appended to the file already on disk, so a paused download resumes.
 */
public class FileConvert implements Converter<File> {

    /** Default folder under external storage when the caller names none. */
    public static final String DM_TARGET_FOLDER = File.separator + "download" + File.separator;

    private String folder;
    private String fileName;
    private AbsCallback<File> callback;

    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public void setCallback(AbsCallback<File> callback) {
        this.callback = callback;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String url = response.request().url().toString();
        if (TextUtils.isEmpty(folder)) folder = Environment.getExternalStorageDirectory() + DM_TARGET_FOLDER;
        if (TextUtils.isEmpty(fileName)) fileName = HttpUtils.getNetFileName(response, url);

        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, fileName);
        boolean append = response.code() == 206 && file.exists();
        if (!append) IOUtils.delFileOrFolder(file);

        ResponseBody body = response.body();
        if (body == null) return null;

        final Progress progress = new Progress();
        progress.url = url;
        progress.folder = folder;
        progress.fileName = fileName;
        progress.filePath = file.getAbsolutePath();
        progress.status = Progress.LOADING;
        long start = append ? file.length() : 0;
        progress.currentSize = start;
        long contentLength = body.contentLength();
        progress.totalSize = contentLength < 0 ? -1 : start + contentLength;

        InputStream bodyStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            bodyStream = body.byteStream();
            fileOutputStream = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = bodyStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                Progress.changeProgress(progress, len, progress.totalSize, new Progress.Action() {
                    @Override
                    public void call(Progress progress) {
                        onProgress(progress);
                    }
                });
            }
            fileOutputStream.flush();
            progress.status = Progress.FINISH;
            return file;
        } finally {
            IOUtils.closeQuietly(bodyStream);
            IOUtils.closeQuietly(fileOutputStream);
        }
    }

    private void onProgress(final Progress progress) {
        if (callback == null) return;
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.downloadProgress(progress);
            }
        });
    }
}
