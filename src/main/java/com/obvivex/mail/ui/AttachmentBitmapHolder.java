/*
 * Contract for a view that receives attachment thumbnails: it supplies a resolver and a target
 * size, and accepts a bitmap, a default image or a load failure.
 */
package com.obvivex.mail.ui;

import android.content.ContentResolver;
import android.graphics.Bitmap;

public interface AttachmentBitmapHolder {
    ContentResolver getResolver();

    int getThumbnailWidth();

    int getThumbnailHeight();

    void setThumbnail(Bitmap thumbnail);

    void setThumbnailToDefault();

    void thumbnailLoadFailed();

    boolean bitmapSetToDefault();
}
