/*
 * Completable observer base whose default onError prints a non-null throwable's stack trace,
 * leaving onComplete to subclasses.
 */
package com.obvivex.tordara.base.rx;

import io.reactivex.observers.DisposableCompletableObserver;

public abstract class NSCompletableObserver extends DisposableCompletableObserver {
	
	public void onError(Throwable t) {
		if(t!=null) {
			t.printStackTrace();
		}
	}
}
