package com.obvivex.tordara.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search field of the search pages: an ordinary single-line EditText whose hint tells what
 * is searched.
 */
public class NSSearchEditText extends EditText {

    public NSSearchEditText(Context context) {
        super(context);
    }

    public NSSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The grey text shown while the field is empty. */
    public void setTipString(String tip) {
        setHint(tip);
    }
}
