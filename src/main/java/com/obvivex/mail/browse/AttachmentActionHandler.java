package com.obvivex.mail.browse;

import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.obvivex.mail.providers.Attachment;
import com.obvivex.mail.providers.UIProvider;

/**
 * Starts attachment downloads through the provider and opens the attachment when its download
 * finishes, unless told not to.
 */
public class AttachmentActionHandler {
    private final Context mContext;
    private final AttachmentViewInterface mView;
    private FragmentManager mFragmentManager;
    private Attachment mAttachment;
    private boolean mViewOnFinish = true;
    private boolean mInstallable;

    public AttachmentActionHandler(Context context, AttachmentViewInterface view) {
        mContext = context;
        mView = view;
    }

    public void initialize(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setViewOnFinish(boolean viewOnFinish) {
        mViewOnFinish = viewOnFinish;
    }

    /**
     * Takes the attachment as last read; when a download asked for here has just finished, the
     * attachment is opened.
     */
    public void setAttachment(Attachment attachment) {
        boolean wasDownloading = mAttachment != null && mAttachment.id == attachment.id
                && mAttachment.isDownloading();
        mAttachment = attachment;
        mView.onUpdateStatus();
        if (wasDownloading && attachment.isDownloadFinished() && mViewOnFinish) {
            showAttachment(mInstallable);
        }
    }

    public void startDownloadingAttachment(boolean installable) {
        mInstallable = installable;
        setState(UIProvider.AttachmentState.DOWNLOADING);
    }

    /** Downloads an attachment again whose saved file was found damaged. */
    public void startRedownloadingAttachment(Attachment attachment) {
        mAttachment = attachment;
        setState(UIProvider.AttachmentState.REDOWNLOADING);
    }

    /** Opens the attachment (an installable one goes to the installer the same way). */
    public void showAttachment(boolean installable) {
        mView.viewAttachment();
    }

    private void setState(final int state) {
        final Attachment attachment = mAttachment;
        if (attachment == null || attachment.uri == null) {
            return;
        }
        attachment.state = state;
        mView.onUpdateStatus();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            ContentValues values = new ContentValues(2);
            values.put(UIProvider.AttachmentColumns.STATE, state);
            values.put(UIProvider.AttachmentColumns.DESTINATION, UIProvider.AttachmentDestination.CACHE);
            mContext.getContentResolver().update(attachment.uri, values, null, null);
        });
    }
}
