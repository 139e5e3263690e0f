package com.obvivex.tordara.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text label of the chat screens (the "new messages" hint, tags in lists); an ordinary TextView
 * whose look comes from its layout.
 */
public class NSRTextView extends TextView {

    public NSRTextView(Context context) {
        super(context);
    }

    public NSRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSRTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
