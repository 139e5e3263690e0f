/*
 * Makes ClickableSpans in a TextView respond to taps. It maps the touch point to a character
 * offset, and if a span covers that offset, it consumes the touch and fires the span's onClick on
 * release.
 */
package com.obvivex.tordara.moments.widget;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 超链接touch事件（处理超链接hyperlink）
 */
public class NSLinkTouch implements View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast assumes this listener is attached only to TextViews.
        TextView textView = (TextView) v;
        CharSequence text = textView.getText();
        if (text instanceof Spanned) {
            Spanned spannedText = (Spanned) text;
            int x = (int) event.getX();
            int y = (int) event.getY();
            int action = event.getAction();

            // Down and up over a link are both consumed so the up is delivered here, but only the
            // up triggers the click.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                //减去textView左边的内边距
                x -= textView.getTotalPaddingLeft();
                //减去textView上边的内边距
                y -= textView.getTotalPaddingTop();
                //加上水平滚动偏移
                x += textView.getScrollX();
                //加上垂直滚动偏移
                y += textView.getScrollY();
                Layout layout = textView.getLayout();
                //获取点击的位置在textView中行数
                int line = layout.getLineForVertical(y);
                //获取触摸点的坐标在textView中占的字数
                int off = layout.getOffsetForHorizontal(line, x);

                //通过点击事件拿到字数，来判断该文字是否有ClickableSpan这个标记
                ClickableSpan[] link = spannedText.getSpans(off, off, ClickableSpan.class);
                // When several spans overlap the offset, only the first is clicked.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(textView);
                    }
                    return true;
                }
            }
        }
        // Touches outside links are left to the TextView's own handling.
        return false;
    }
}
