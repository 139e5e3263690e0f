package com.obvivex.tordara.base.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Link handling for message texts: a tap on a link runs the link, and while a link is pressed
 * its background takes the pressed colour. A tap on plain text goes to the given listener (so the
 * text acts like the rest of its row) instead of being swallowed.
 */
public class NSMovementMethod extends LinkMovementMethod {

    private final View.OnClickListener mTextClickListener;
    private final int mPressedColor;
    private BackgroundColorSpan mPressedSpan;

    public NSMovementMethod(View.OnClickListener textClickListener) {
        mTextClickListener = textClickListener;
        mPressedColor = 0;
    }

    /**
     * normalColor is the links' look when not pressed, which is their own (no span is added for it).
     */
    public NSMovementMethod(int normalColor, int pressedColor) {
        mTextClickListener = null;
        mPressedColor = pressedColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL) {
            return true;
        }
        ClickableSpan link = findLink(widget, buffer, event);
        if (action == MotionEvent.ACTION_DOWN) {
            if (link != null) {
                if (mPressedColor != 0) {
                    mPressedSpan = new BackgroundColorSpan(mPressedColor);
                    buffer.setSpan(mPressedSpan, buffer.getSpanStart(link), buffer.getSpanEnd(link),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link));
            }
            return true;
        }
        clearPressed(buffer);
        if (action == MotionEvent.ACTION_UP) {
            if (link != null) {
                link.onClick(widget);
            } else if (mTextClickListener != null) {
                mTextClickListener.onClick(widget);
            } else {
                // No listener of its own: the tap belongs to the row around the text.
                Selection.removeSelection(buffer);
                return false;
            }
        }
        Selection.removeSelection(buffer);
        return true;
    }

    private void clearPressed(Spannable buffer) {
        if (mPressedSpan != null) {
            buffer.removeSpan(mPressedSpan);
            mPressedSpan = null;
        }
    }

    private ClickableSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // A touch past the end of the line is not on the last character's link.
        if (x > layout.getLineRight(line)) {
            return null;
        }
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
