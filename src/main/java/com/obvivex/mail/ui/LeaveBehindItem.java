package com.obvivex.mail.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * What stays in a list where a row was swiped away, until the removal is committed.
 */
public abstract class LeaveBehindItem extends FrameLayout {
    private final long mListItemId;
    private boolean mCommitted;

    public LeaveBehindItem(Context context, long listItemId) {
        super(context);
        mListItemId = listItemId;
    }

    public long getListItemId() {
        return mListItemId;
    }

    /** The view that shows the leave-behind's text. */
    public View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    /** Carries out the removal, once. */
    public void commit() {
        if (!mCommitted) {
            mCommitted = true;
            onCommit();
        }
    }

    protected abstract void onCommit();
}
