package com.obvivex.tordara.moments.widget;

import java.util.List;

/**
 * Sets up an NSRichEditText in one chain; build() returns the same edit text.
 */
public class NSRichEditBuilder {

    private NSRichEditText mEditText;
    private List<String> mUserModels;
    private NSRichEditText.OnEditTextUtilJumpListener mJumpListener;
    private NSRichEditText.OnTextWatchListener mTextWatchListener;

    public NSRichEditBuilder setEditText(NSRichEditText editText) {
        mEditText = editText;
        return this;
    }

    public NSRichEditBuilder setUserModels(List<String> userModels) {
        mUserModels = userModels;
        return this;
    }

    public NSRichEditBuilder setEditTextAtUtilJumpListener(NSRichEditText.OnEditTextUtilJumpListener listener) {
        mJumpListener = listener;
        return this;
    }

    public NSRichEditBuilder setOnTextWatchListener(NSRichEditText.OnTextWatchListener listener) {
        mTextWatchListener = listener;
        return this;
    }

    public NSRichEditText build() {
        if (mUserModels != null) {
            mEditText.setUserModels(mUserModels);
        }
        mEditText.setEditTextAtUtilJumpListener(mJumpListener);
        mEditText.setOnTextWatchListener(mTextWatchListener);
        return mEditText;
    }
}
