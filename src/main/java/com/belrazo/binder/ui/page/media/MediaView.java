package com.belrazo.binder.ui.page.media;

import com.belrazo.binder.ui.page.PageEventListener;

/**
 * View of a media page
 *
 */
public interface MediaView extends PageEventListener {

    /**
     * Request to download media resource
     * 
     * @param url
     * @param name
     */
    public void requestDownload(String url, String name);

    /**
     * Request to open a link
     * 
     * @param url
     */
    public void requestOpen(String url);

}
