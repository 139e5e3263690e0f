package com.obvivex.tordara.moments.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The article and comment input. Emoji are spans over their "[code]" text, so the text as typed
 * is what gets sent; typing "@" asks the page to pick someone to mention.
 */
public class NSRichEditText extends EditText {

    private OnTextWatchListener mOnTextWatchListener;
    private OnEditTextUtilJumpListener mOnEditTextUtilJumpListener;
    /** names of the people mentioned so far */
    private List<String> mUserModels = new ArrayList<>();

    public interface OnTextWatchListener {
        void afterTextChanged(Editable s);
    }

    public interface OnEditTextUtilJumpListener {
        /** An "@" was typed. */
        void notifyAt();
    }

    public NSRichEditText(Context context) {
        super(context);
        init();
    }

    public NSRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && mOnEditTextUtilJumpListener != null) {
                    mOnEditTextUtilJumpListener.notifyAt();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnTextWatchListener != null) {
                    mOnTextWatchListener.afterTextChanged(s);
                }
            }
        });
    }

    public void setOnTextWatchListener(OnTextWatchListener listener) {
        mOnTextWatchListener = listener;
    }

    public void setEditTextAtUtilJumpListener(OnEditTextUtilJumpListener listener) {
        mOnEditTextUtilJumpListener = listener;
    }

    public void setUserModels(List<String> userModels) {
        mUserModels = userModels;
    }

    /** The text to send: what was typed, emoji as their codes. */
    public String getRealText() {
        return getText().toString();
    }
}
