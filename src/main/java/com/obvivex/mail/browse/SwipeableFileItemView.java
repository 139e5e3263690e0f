package com.obvivex.mail.browse;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.text.BidiFormatter;
import android.view.View;
import android.widget.FrameLayout;

import com.obvivex.mail.providers.Attachment;
import com.obvivex.mail.ui.AnimatedFileAdapter;
import com.obvivex.mail.ui.AttachmentCheckedSet;
import com.obvivex.mail.ui.ControllableActivity;
import com.obvivex.mail.ui.LeaveBehindFileItem;

/**
 * An attachment row of an AnimatedFileAdapter: the file row, which can be swiped away and, in
 * selection mode, checked.
 */
public class SwipeableFileItemView extends FrameLayout implements SwipeableListItemView {
    private final FileListItemView mFileView;
    private Attachment mAttachment;
    private AttachmentCheckedSet mCheckedSet;

    public SwipeableFileItemView(Context context, FragmentManager fragmentManager) {
        super(context);
        mFileView = FileListItemView.inflate(context, this, fragmentManager);
        addView(mFileView);
    }

    public void bind(ControllableActivity activity, Attachment attachment, BidiFormatter bidiFormatter,
            AnimatedFileAdapter adapter, AttachmentCheckedSet checkedSet, boolean inSelectionMode) {
        mAttachment = attachment;
        mCheckedSet = checkedSet;
        mFileView.bind(attachment, activity == null ? null : activity.getAccount());
        mFileView.mTitle.setText(bidiFormatter.unicodeWrap(attachment.getName()));
        boolean checked = inSelectionMode && checkedSet != null && checkedSet.contains(attachment);
        mFileView.setActivated(checked);
        mFileView.setLeaveBehindItem(null);
    }

    /** Puts a recycled row back in place. */
    public void reset() {
        mFileView.setTranslationX(0);
        mFileView.setAlpha(1f);
        mFileView.setActivated(false);
    }

    @Override
    public View getSwipeableItemView() {
        return mFileView;
    }

    /** The leave-behind this row turns into when swiped away. */
    public LeaveBehindFileItem getLeaveBehindItem() {
        LeaveBehindFileItem item = new LeaveBehindFileItem(getContext(), mAttachment, mCheckedSet);
        mFileView.setLeaveBehindItem(item);
        return item;
    }
}
