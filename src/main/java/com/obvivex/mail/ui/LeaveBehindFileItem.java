package com.obvivex.mail.ui;

import android.content.Context;
import android.widget.TextView;

import com.obvivex.mail.providers.Attachment;

/**
 * The leave-behind of a swiped-away attachment row: committing it drops the attachment from the
 * checked set.
 */
public class LeaveBehindFileItem extends LeaveBehindItem {
    private final Attachment mAttachment;
    private final AttachmentCheckedSet mCheckedSet;

    public LeaveBehindFileItem(Context context, Attachment attachment, AttachmentCheckedSet checkedSet) {
        super(context, attachment.id);
        mAttachment = attachment;
        mCheckedSet = checkedSet;
        TextView text = new TextView(context);
        text.setText(attachment.getName());
        addView(text);
    }

    @Override
    protected void onCommit() {
        if (mCheckedSet != null && mCheckedSet.contains(mAttachment)) {
            mCheckedSet.toggle(mAttachment);
        }
    }
}
