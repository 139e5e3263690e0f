package com.obvivex.tordara.base.mvp;

/**
 * Keeps the attached view in mPresenterView; it is null before attachView and after detachView, which is
 * why presenters check it before calling the view.
 */
public class NSBasePresenterImpl<V> implements NSBasePresenter<V> {

    protected V mPresenterView;

    @Override
    public void attachView(V view) {
        mPresenterView = view;
    }

    @Override
    public void detachView() {
        mPresenterView = null;
    }
}
