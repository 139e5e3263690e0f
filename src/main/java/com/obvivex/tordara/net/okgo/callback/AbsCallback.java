package com.obvivex.tordara.net.okgo.callback;

import com.obvivex.tordara.net.okgo.convert.Converter;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * Callback of an asynchronous request. convertResponse runs on the network thread; the others run
 * on the main thread unless the request asked to stay in the background. Order: onStart, then
 * onSuccess or onError, then onFinish.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    /** Before the request is sent; headers and params added here still go out. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) exception.printStackTrace();
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}
