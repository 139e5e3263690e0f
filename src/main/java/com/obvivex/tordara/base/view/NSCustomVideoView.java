package com.obvivex.tordara.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video surface of NSVideoLayout: a plain VideoView.
 */
public class NSCustomVideoView extends VideoView {

    public NSCustomVideoView(Context context) {
        super(context);
    }

    public NSCustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSCustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
