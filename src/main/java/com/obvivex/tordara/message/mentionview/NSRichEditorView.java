package com.obvivex.tordara.message.mentionview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvivex.tordara.message.mentionview.suggestions.NSSuggestionsResult;
import com.obvivex.tordara.message.mentionview.tokenization.NSQueryToken;
import com.obvivex.tordara.message.mentionview.tokenization.interfaces.NSQueryTokenReceiver;

/**
 * The chat input used in groups: typing "@" asks the receiver for members, which opens the member
 * picker; the picked member is inserted as "@name ".
 */
public class NSRichEditorView extends RelativeLayout {

    private final NSMentionsEditText mentionsEditText;
    private NSQueryTokenReceiver queryTokenReceiver;

    public NSRichEditorView(Context context) {
        this(context, null);
    }

    public NSRichEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mentionsEditText = new NSMentionsEditText(context);
        mentionsEditText.setBackground(null);
        mentionsEditText.setMaxLines(4);
        addView(mentionsEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mentionsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a typed "@" (one new character) starts a member query.
                if (count == 1 && before == 0 && s.charAt(start) == '@' && queryTokenReceiver != null) {
                    String upToCursor = s.subSequence(0, start + 1).toString();
                    int wordStart = Math.max(upToCursor.lastIndexOf(' '), upToCursor.lastIndexOf('\n')) + 1;
                    queryTokenReceiver.onQueryReceived(new NSQueryToken(upToCursor.substring(wordStart)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public NSMentionsEditText getMentionEditText() {
        return mentionsEditText;
    }

    public void setQueryTokenReceiver(NSQueryTokenReceiver receiver) {
        this.queryTokenReceiver = receiver;
    }

    /**
     * Members were found for a bare "@": the receiver opens the member picker.
     */
    public void onReceiveSuggestionsResult(NSSuggestionsResult result, String bucket, String tokenString) {
        if (queryTokenReceiver != null && "@".equals(tokenString)) {
            queryTokenReceiver.showSelectMember();
        }
    }

    public Editable getText() {
        return mentionsEditText.getText();
    }

    public void setText(CharSequence text) {
        mentionsEditText.setText(text);
    }

    public void setSelection(int index) {
        mentionsEditText.setSelection(Math.min(index, mentionsEditText.length()));
    }

    public void setHint(CharSequence hint) {
        mentionsEditText.setHint(hint);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mentionsEditText.addTextChangedListener(watcher);
    }

    /**
     * Keys go to the text field, so its listener is the one that sees them.
     */
    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        mentionsEditText.setOnKeyListener(listener);
    }
}
