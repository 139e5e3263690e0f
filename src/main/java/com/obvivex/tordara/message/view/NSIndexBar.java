package com.obvivex.tordara.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The large letter shown in the middle of the contact-card picker while the side bar is touched.
 */
public class NSIndexBar extends TextView {

    public NSIndexBar(Context context) {
        super(context);
    }

    public NSIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
