package com.obvivex.tordara.imsdk.net.download;

import com.obvivex.tordara.net.okgo.model.Progress;

import java.io.File;

/**
 * Callbacks of an NSDownloadTask on the UI thread; tag names the listener so a screen can detach
 * its own listener from a task.
 */
public abstract class NSDownloadListener {

    public final Object tag;

    public NSDownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
