package com.obvivex.mail.browse;

/**
 * A view of one attachment that its action handler drives.
 */
public interface AttachmentViewInterface {
    /** Opens the downloaded attachment. */
    void viewAttachment();

    void updateProgress(boolean animate);

    /** The attachment's download state changed. */
    void onUpdateStatus();
}
