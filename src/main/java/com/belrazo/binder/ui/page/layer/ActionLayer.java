/*
 * Provides a frame layout that inflates its own overlay layout and exposes the progress bar inside
 * it. Callers toggle the bar with show and hide, and push values through setProgress.
 */
package com.belrazo.binder.ui.page.layer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.belrazo.binder.R;

public class ActionLayer extends FrameLayout {

    private ProgressBar progressBar;

    public ActionLayer(Context context) {
        super(context);
        initViews();
    }

    public ActionLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ActionLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Usable only from API 21, where the four-argument FrameLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ActionLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void show() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hide() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so surrounding views do
        // not shift.
        progressBar.setVisibility(INVISIBLE);
    }

    public void setProgress(int progress, int max) {
        // The maximum is set before the progress because ProgressBar clamps progress to the
        // current maximum. With a maximum of 100, setProgress(150, 200) done in the other order
        // would store 100.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated views directly to this frame, so the
        // progress lookup below must come after the inflation.
        inflater.inflate(R.layout.layout_top_layer, this);
        progressBar = (ProgressBar) super.findViewById(R.id.progress);
    }
}
