/*
 * Abstract JSON callback that keeps the request passed to onStart. Its dialog setup in the
 * constructor and its onFinish do nothing.
 */
package com.tordara.appnestsso.http.tordara;

import android.content.Context;

import com.obvivex.tordara.net.okgo.request.base.Request;

public abstract class NSDialogCallback<T> extends NSJSONObjectCallback<T> {
    /**
     * Null until onStart runs.
     */
    private Request<T, ? extends Request> mRequest;

    public NSDialogCallback(Context context) {
        initDialog(context);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        mRequest = request;
    }

    @Override
    public void onFinish() {
    }

    private void initDialog(Context context) {
    }
}
