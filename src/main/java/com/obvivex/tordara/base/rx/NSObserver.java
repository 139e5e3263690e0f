package com.obvivex.tordara.base.rx;

import com.obvivex.tordara.base.log.NSLog;

import io.reactivex.observers.DisposableObserver;

/**
 * Errors are only logged and completion does nothing; subclasses override to react.
 */
public abstract class NSObserver<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable t) {
        NSLog.e(t);
    }

    @Override
    public void onComplete() {
    }
}
