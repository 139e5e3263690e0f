package com.obvivex.tordara.refreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obvivex.tordara.refreshlayout.NSOnAnimEndListener;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

/**
 * Refresh header (and the loading dialog's spinner): a round progress indicator in the colour
 * set by setColorSchemeColors, spinning between startAnim and onFinish.
 */
public class NSProgressLayout extends FrameLayout {

    private final ProgressBar progressBar;

    public NSProgressLayout(Context context) {
        this(context, null);
    }

    public NSProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = NSDensityUtil.dp2px(context, 32);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER);
        addView(progressBar, params);
        progressBar.setVisibility(INVISIBLE);
    }

    /**
     * Only the first colour is used: the indicator has a single colour.
     */
    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    /** Shows the indicator while the header is being pulled. */
    public void onPullingDown(float fraction) {
        progressBar.setVisibility(fraction > 0 ? VISIBLE : INVISIBLE);
    }

    public void startAnim(int maxHeadHeight, int headHeight) {
        progressBar.setVisibility(VISIBLE);
    }

    public void onFinish(NSOnAnimEndListener listener) {
        progressBar.setVisibility(INVISIBLE);
        if (listener != null) {
            listener.onAnimEnd();
        }
    }
}
