/*
 * Declares the share-interceptor presenter: it sets up its handler from a Message, processes the
 * shared content in an Intent and moves on to the next page.
 */
package com.obvivex.tordara.mvp.presenter;

import android.content.Intent;
import android.os.Message;

import com.obvivex.tordara.base.mvp.NSBasePresenter;
import com.obvivex.tordara.mvp.view.fragment_view.NSShareInterceptorFragmentView;

/**
 * 分享拦截器Presenter接口
 */
public interface NSShareInterceptorPresenter extends NSBasePresenter<NSShareInterceptorFragmentView> {

    /**
     * 拦截器init handler
     */
    void initHandler(Message msg);

    /**
     * 处理分享内容
     */
    void share(Intent intent);

    void toNextPage();
}
