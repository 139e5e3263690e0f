package com.obvivex.mail.browse;

import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvivex.bmcasdk.R;
import com.obvivex.mail.AttachmentInfo;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.providers.Attachment;
import com.obvivex.mail.ui.LeaveBehindItem;
import com.obvivex.mail.utils.AttachmentUtils;

/**
 * One attachment row: type icon, name, size and the download button.
 */
public class FileListItemView extends AbstractFilesItemView {
    private LeaveBehindItem mLeaveBehindItem;

    public FileListItemView(Context context) {
        super(context);
    }

    public FileListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FileListItemView inflate(Context context, ViewGroup parent, FragmentManager fragmentManager) {
        FileListItemView view = (FileListItemView) LayoutInflater.from(context)
                .inflate(R.layout.attachment_file_item, parent, false);
        view.initialize(fragmentManager);
        return view;
    }

    /** Shows the attachment as last read from the provider. */
    public void bind(Attachment attachment, Account account) {
        mAttachment = attachment;
        mAccount = account;
        mAttachmentInfo = new AttachmentInfo(attachment);
        mAttachmentSizeText = AttachmentUtils.convertToHumanReadableSize(getContext(), attachment.size);
        mTitle.setText(attachment.getName());
        mAttachmentTypeIcon.setImageResource(getExtensionIconFromMimeType(
                attachment.getContentType() == null ? "" : attachment.getContentType()));
        mActionHandler.setAttachment(attachment);
        updateActions();
    }

    /** What this row left behind when it was swiped away; null when it was not. */
    public LeaveBehindItem getLeaveBehindItem() {
        return mLeaveBehindItem;
    }

    public void setLeaveBehindItem(LeaveBehindItem item) {
        mLeaveBehindItem = item;
    }
}
