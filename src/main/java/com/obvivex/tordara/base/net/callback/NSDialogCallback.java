package com.obvivex.tordara.base.net.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * JSON callback that shows a progress dialog while a request that asked for one
 * (setShowProgress(true)) runs; only an activity can host it.
 */
public abstract class NSDialogCallback<T> extends NSJSONObjectCallback<T> {
    private Context mContext;
    private ProgressDialog mDialog;

    public NSDialogCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (request.isShowProgress() && !request.isDoInBackground() && mContext instanceof Activity
                && !((Activity) mContext).isFinishing()) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
