package com.obvivex.tordara.base.download;

import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;

/**
 * Response of a file download: the body is the saved file. Every callback does nothing here;
 * the download task overrides the ones it follows.
 */
public class NSDownloadRsp extends NSResponseMsg<File> {

    protected File mFile;

    @Override
    public void init(String data) {
        mDataString = data;
    }

    @Override
    public void init(File file) {
        mFile = file;
    }

    @Override
    public void onError(Response<File> response) {
    }

    @Override
    public void onCacheSuccess(Response<File> response) {
    }

    @Override
    public void onSuccess(Response<File> response) {
    }

    @Override
    public void uploadProgress(Progress progress) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
    }

    @Override
    public void onFinish() {
    }
}
