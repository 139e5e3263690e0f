/*
 * Presenter contract for media pages: it listens to a page for a MediaView and adds a play action.
 */
package com.belrazo.binder.ui.page.media;

import com.belrazo.binder.ui.page.PageListener;

/**
 * Presenter for media
 *
 */
public interface MediaPresenter extends PageListener<MediaView> {

    public void play();
}
