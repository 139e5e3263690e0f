/*
 * Takes a Context but shows nothing; its onStart does not call the parent's, so the parent's extra
 * header and parameters are never added.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp;

import android.content.Context;

import com.obvivex.tordara.net.okgo.request.base.Request;

public abstract class NSDialogCallback<T> extends NSJSONObjectCallback<T> {

	public NSDialogCallback(Context context) {
		initDialog(context);
	}

	private void initDialog(Context context) {
	}

	@Override
	public void onStart(Request<T, ? extends Request> request) {

	}

	@Override
	public void onFinish() {

	}

}
