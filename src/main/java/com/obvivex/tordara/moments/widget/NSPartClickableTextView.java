package com.obvivex.tordara.moments.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obvivex.tordara.base.view.NSEmojiConfig;

/**
 * A comment line "first [middle second]: content" whose two names and content are tapped apart
 * (OnPartClickListener). The names are drawn in the colours given; emoji codes in the content are
 * drawn as pictures.
 */
public class NSPartClickableTextView extends TextView {

    /** emoji size in the content, dp */
    private static final int EMOJI_SIZE = 18;

    private OnPartClickListener mOnPartClickListener;
    /** show a pressed colour behind the text while a part is held */
    private boolean mShowPressed;
    private int mContentBackgroundColor = Color.TRANSPARENT;

    public interface OnPartClickListener {
        void onFirstClick(View view);

        void onSecondClick(View view);

        void onContentClick(View view);
    }

    public NSPartClickableTextView(Context context, boolean showPressed) {
        super(context);
        mShowPressed = showPressed;
        // made in code for the comment lines under an article
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#333333"));
        init();
    }

    public NSPartClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShowPressed = true;
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setOnPartClickListener(OnPartClickListener listener) {
        mOnPartClickListener = listener;
    }

    /** Colour behind the text when it is not pressed. */
    public void setContentBackgroundColor(int color) {
        mContentBackgroundColor = color;
        setBackgroundColor(color);
    }

    /**
     * Builds "first middle second: content"; an empty name leaves out its part (and the middle
     * word goes with the second name), an empty first and second leave the content alone.
     */
    public SpannableString getSpannable(Context context, String first, int firstColor, String middle,
                                        String second, int secondColor, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(first)) {
            appendPart(builder, first, new PartSpan(firstColor) {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mOnPartClickListener != null) {
                        mOnPartClickListener.onFirstClick(widget);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(second)) {
            if (!TextUtils.isEmpty(middle)) {
                builder.append(builder.length() > 0 ? " " + middle + " " : middle + " ");
            }
            appendPart(builder, second, new PartSpan(secondColor) {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mOnPartClickListener != null) {
                        mOnPartClickListener.onSecondClick(widget);
                    }
                }
            });
        }
        if (builder.length() > 0) {
            builder.append(": ");
        }
        SpannableString emojiContent = NSEmojiConfig.getInstance(context)
                .getEmojiString(content, 0, EMOJI_SIZE);
        int start = builder.length();
        builder.append(emojiContent);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (mOnPartClickListener != null) {
                    mOnPartClickListener.onContentClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // the content keeps the view's own text colour
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableString(builder);
    }

    private static void appendPart(SpannableStringBuilder builder, String text, ClickableSpan span) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mShowPressed) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                setBackgroundColor(Color.parseColor("#e5e5e5"));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setBackgroundColor(mContentBackgroundColor);
            }
        }
        return super.onTouchEvent(event);
    }

    /** A name: its colour, no underline. */
    private abstract static class PartSpan extends ClickableSpan {
        private final int mColor;

        PartSpan(int color) {
            mColor = color;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }
    }
}
