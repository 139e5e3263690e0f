/*
 * Plain ListView subclass whose shorter constructors delegate to the three-argument one, passing a
 * null attribute set and default style 0.
 */
package com.obvivex.mail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AnimatedListView extends ListView {
    public AnimatedListView(Context c) {
        this(c, null);
    }

    public AnimatedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
