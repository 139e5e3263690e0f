/*
 * Android page view for media pages that hands its logic to a MediaPagePresenter it creates
 * itself. On attach it passes the Page held in its tag to the presenter and then attaches itself.
 * The presenter answers through showBackground and the action layer methods. The play button calls
 * presenter.play, which comes back as requestDownload or requestOpen, and each of these is posted
 * as a Tagged event on the shared bus.
 */
package com.belrazo.binder.ui.page.media;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.belrazo.binder.R;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.ui.bus.BusProvider;
import com.belrazo.binder.ui.bus.Tagged;
import com.belrazo.binder.ui.page.BasePageView;
import com.belrazo.binder.ui.page.layer.ActionLayer;
import com.belrazo.binder.ui.annotation.pageview.layer.BackgroundLayer2;

import java.util.HashMap;
import java.util.Map;

/**
 * Media Page View
 *
 */
public class MediaPageView extends BasePageView implements View.OnClickListener, MediaView {

    private MediaPresenter presenter;
    private BackgroundLayer2 backgroundLayer;
    private ImageButton playButton;

    private ActionLayer actionLayer;

    public MediaPageView(Context context) {
        super(context);
        init();
    }

    /**
     * @see BasePageView#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a Page tag, the presenter keeps any entity it loaded before; if it never had
        // one, attachView throws IllegalStateException.
        Object tag = super.getTag();
        if (tag instanceof Page) {
            Page page = (Page) tag;
            presenter.onEntityLoaded(page);
        }

        presenter.attachView(this);
    }

    /**
     * @see BasePageView#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * @see OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clicks from any other view are ignored.
        if (viewId == R.id.btn_play) {
            if (presenter != null) {
                presenter.play();
            }
        }
    }

    /**
     * @see BasePageView#getLayoutRes()
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.layout_media_page;
    }

    protected void init() {
        backgroundLayer = (BackgroundLayer2) super.findViewById(R.id.background);
        actionLayer = (ActionLayer) super.findViewById(R.id.top);
        playButton = (ImageButton) super.findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);

        // Each view gets its own presenter, so a cached upload path does not carry over to another
        // view.
        presenter = new MediaPagePresenter();
    }

    @Override
    public void showBackground(String url) {
        // Loads the downloaded path straight into the background layer; no ".png" is appended.
        if (backgroundLayer != null) {
            backgroundLayer.setImageURI(Uri.parse(url));
        }
    }

    @Override
    public void onGestureStart() {
        // The action layer serves as the progress indicator and stays visible until onGestureEnd
        // hides it.
        if (actionLayer != null) {
            actionLayer.show();
        }
    }

    @Override
    public void onGestureEnd() {
        if (actionLayer != null) {
            actionLayer.hide();
        }
    }

    @Override
    public void onPageOffset(int offset, int total) {
        if (actionLayer != null) {
            actionLayer.setProgress(offset, total);
        }
    }

    @Override
    public void requestDownload(String url, String fileName) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("url", url);
        args.put("fileName", fileName);
        // Posts code 502 with a map keyed url and fileName; the download itself happens wherever
        // this bus event is handled.
        Tagged tag = Tagged.of(this, 502, args);
        BusProvider.getBus().post(tag);

    }

    @Override
    public void requestOpen(String url) {
        // Code 503 carries the bare URL string rather than a map.
        Tagged tag = Tagged.of(this, 503, url);
        BusProvider.getBus().post(tag);
    }
}
