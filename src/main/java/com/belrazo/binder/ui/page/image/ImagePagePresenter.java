/*
 * Presenter contract for an image page: server and page-listener calls, plus setting the context,
 * starting playback and resuming.
 */
package com.belrazo.binder.ui.page.image;

import android.content.Context;

import com.belrazo.binder.ui.annotation.pageview.tool.listener.ServerApi;
import com.belrazo.binder.ui.page.PageListener;

/**
 * 图片Presenter
 */
public interface ImagePagePresenter extends ServerApi, PageListener<PageElementView> {
    void setContext(Context context);

    void play();    //查看/播放
    void resume();
}
