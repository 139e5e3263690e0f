/*
 * Presents a media page. onEntityLoaded stores the Page, and attachView must come after it or it
 * throws IllegalStateException. On the first attach it uploads the original image, showing the
 * action layer and progress on the view until a callback ends it, then caches the returned path
 * and shows it as the background. Later attaches show the cached path. onPageHidden and
 * onPageShown park and restore the view, so callbacks that arrive while the page is hidden are
 * dropped. play chooses between a download request and an open request by page type.
 */
package com.belrazo.binder.ui.page.media;

import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;

import org.apache.commons.lang3.StringUtils;

/**
 * Presenter for media pages
 *
 */
public class MediaPagePresenter implements MediaPresenter {

    @SuppressWarnings("unused")
    private static final String TAG = "c";

    /**
     * Only a successful upload sets this; once it is non-empty, attachView shows it instead of
     * uploading again.
     */
    private String url;
    private MediaView view;
    /**
     * Holds the view while the page is hidden, so onPageShown can restore it.
     */
    private MediaView hiddenView;
    private Page media;

    @Override
    public void onEntityLoaded(Page entity) {
        media = entity;
    }

    @Override
    public void attachView(final MediaView view) {
        if (media != null) {

            this.view = view;

            if (StringUtils.isEmpty(url)) {
                this.view.onGestureStart();
                media.uploadOriginalImage(new PageItem.EntityCallback() {

                    @Override
                    public void onError(String entityId, int code, String message) {
                        if (MediaPagePresenter.this.view != null) {
                            MediaPagePresenter.this.view.onGestureEnd();
                        }
                    }

                    @Override
                    public void onProgress(String entityId, long current, long total) {
                        if (MediaPagePresenter.this.view != null) {
                            MediaPagePresenter.this.view.onPageOffset((int) current, (int) total);
                        }
                    }

                    @Override
                    public void onSuccess(String entityId, String path) {

                        // The path is cached even when no view is attached, so the next attachView
                        // reuses it.
                        MediaPagePresenter.this.url = path;
                        if (MediaPagePresenter.this.view != null) {
                            MediaPagePresenter.this.view.onGestureEnd();
                            MediaPagePresenter.this.view.showBackground(path);
                        }
                    }

                });
            } else {
                this.view.showBackground(url);
            }

        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public void onPageHidden() {
        if (view != null) {
            // A second hide leaves the saved view intact, because only a non-null view overwrites
            // it.
            hiddenView = view;
        }
        view = null;
    }

    @Override
    public void onPageShown() {
        if (view == null) {
            view = hiddenView;
        }
    }

    /**
     * @see MediaPresenter#play()
     */
    @Override
    public void play() {
        if (media != null) {
            String url = media.getVectorUrl();
            // page types 30 and 70 are downloaded, 40 is opened as a link
            switch (media.getPageType()) {
            case 30:
            case 70:
                view.requestDownload(url, media.getVectorResourceName());
                break;
            case 40:
                view.requestOpen(url);
                break;
            // Other page types do nothing.
            default:
                break;
            }

        }
    }
}
