package com.obvivex.tordara.message.mentionview;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obvivex.tordara.message.mentionview.mentions.NSMentionable;

/**
 * The text field of the @mention input.
 */
public class NSMentionsEditText extends EditText {

    public NSMentionsEditText(Context context) {
        super(context);
    }

    public NSMentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the "@..." being typed before the cursor with the mention's text.
     */
    public void insertMention(NSMentionable mention) {
        Editable text = getText();
        int cursor = Math.max(0, getSelectionStart());
        int at = text.toString().lastIndexOf('@', Math.max(0, cursor - 1));
        String mentionText = mention.getTextForDisplayMode();
        if (!mentionText.startsWith("@")) {
            mentionText = "@" + mentionText;
        }
        if (at < 0) {
            text.insert(cursor, mentionText);
            setSelection(cursor + mentionText.length());
        } else {
            text.replace(at, cursor, mentionText);
            setSelection(Math.min(text.length(), at + mentionText.length()));
        }
    }
}
