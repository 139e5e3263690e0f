package com.obvivex.tordara.base.mvp;

/**
 * A presenter bound to one view at a time.
 *
 * @param <V> the view it drives
 */
public interface NSBasePresenter<V> {

    void attachView(V view);

    void detachView();
}
