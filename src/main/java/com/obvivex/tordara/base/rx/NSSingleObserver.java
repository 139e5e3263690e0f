/*
 * Single observer base that sends any error to NSLog.e, so subclasses need only onSuccess unless
 * they handle errors themselves.
 */
package com.obvivex.tordara.base.rx;

import com.obvivex.tordara.base.log.NSLog;

import io.reactivex.observers.DisposableSingleObserver;

public abstract class NSSingleObserver<T> extends DisposableSingleObserver<T> {

    public void onError(Throwable t) {
        NSLog.e(t);
    }
}
