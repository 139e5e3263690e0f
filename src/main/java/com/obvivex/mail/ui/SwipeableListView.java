package com.obvivex.mail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list whose rows an AnimatedAdapter shows, swiped-away rows included.
 */
public class SwipeableListView extends ListView {
    public SwipeableListView(Context context) {
        super(context);
    }

    public SwipeableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
