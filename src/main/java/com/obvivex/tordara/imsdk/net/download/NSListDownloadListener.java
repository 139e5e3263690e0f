package com.obvivex.tordara.imsdk.net.download;

import com.obvivex.tordara.net.okgo.model.Progress;

import java.io.File;

/**
 * A download listener whose callbacks do nothing, for screens that override only the ones they
 * need.
 */
public class NSListDownloadListener extends NSDownloadListener {

    public NSListDownloadListener(Object tag) {
        super(tag);
    }

    @Override
    public void onStart(Progress progress) {
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onError(Progress progress) {
    }

    @Override
    public void onFinish(File file, Progress progress) {
    }

    @Override
    public void onRemove(Progress progress) {
    }
}
