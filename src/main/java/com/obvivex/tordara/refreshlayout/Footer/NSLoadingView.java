package com.obvivex.tordara.refreshlayout.Footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

/**
 * Load-more footer: a small spinner shown while the next page loads.
 */
public class NSLoadingView extends FrameLayout {

    private final ProgressBar progressBar;

    public NSLoadingView(Context context) {
        this(context, null);
    }

    public NSLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = NSDensityUtil.dp2px(context, 24);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        progressBar.setVisibility(INVISIBLE);
    }

    public void onPullingUp(float fraction) {
        progressBar.setVisibility(fraction > 0 ? VISIBLE : INVISIBLE);
    }

    public void startAnim() {
        progressBar.setVisibility(VISIBLE);
    }

    public void onFinish() {
        progressBar.setVisibility(INVISIBLE);
    }
}
