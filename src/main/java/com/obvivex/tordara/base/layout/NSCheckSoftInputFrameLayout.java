package com.obvivex.tordara.base.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root layout that reports its size changes, which is how a screen in adjustResize mode learns
 * that the soft keyboard opened (height shrinks) or closed (height grows back).
 */
public class NSCheckSoftInputFrameLayout extends FrameLayout {

    private OnResizeListener mListener;

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    public NSCheckSoftInputFrameLayout(Context context) {
        super(context);
    }

    public NSCheckSoftInputFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSCheckSoftInputFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onResize(w, h, oldw, oldh);
        }
    }
}
