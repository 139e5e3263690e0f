package com.obvivex.tordara.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * a text view that the end of text can be controlled
 */

@SuppressLint("AppCompatCustomView")
public class NSSymbolTextView extends TextView {

    private int endCount = 0;

    public NSSymbolTextView(Context context) {
        super(context);
    }

    public NSSymbolTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public NSSymbolTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLineCount() == 0) {
            return;
        }
        if (getLayout() == null) {
            return;
        }
        // Zero or negative keeps plain TextView behaviour; the tail is only kept when a positive
        // count is set.
        if (endCount <= 0) {
            return;
        }
        int lineCount = getLineCount();
        Layout layout = getLayout();
        if (lineCount > 0) {
            // 最后一行没有被省略时不处理
            boolean result = layout.getEllipsisCount(lineCount - 1) == 0;
            if (result) {
                return;
            }
            String text = getText().toString();
            // An endCount past the text length keeps the whole text as the tail.
            int tailStart = Math.max(0, text.length() - endCount);
            String ss = text.substring(tailStart, text.length());
            text = text.substring(0, tailStart);
            // The available room is one measured line width times the line count, e.g. 300 px by 2
            // lines gives 600 px, measured as a single run.
            int mMaxWidth = getMeasuredWidth() * lineCount;
            // 逐字缩短正文，直到 正文 + "..." + 结尾 能放下
            while (true) {
                boolean isOverLength = getPaint().measureText(text + "..." + ss) > mMaxWidth;
                if (isOverLength == true) {
                    // Drops one character from the end of the body per pass. If even "..." plus
                    // the tail is too wide, the body shrinks to empty and the default ellipsis
                    // is kept.
                    if (text.length() == 0) {
                        return;
                    }
                    text = text.substring(0, text.length() - 1);
                } else {
                    break;
                }
            }
            // setText inside onMeasure requests another layout. The new text no longer ellipsizes
            // its last line, so the next pass returns at the check above.
            setText(text + "..." + ss);
        }
    }

    public int getEndCount() {
        return endCount;
    }

    /**
     * Takes effect on the next measure pass; nothing here requests a relayout.
     */
    public void setEndCount(int endCount) {
        this.endCount = endCount;
    }

}
