package com.obvivex.mail.browse;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.util.SparseArray;

import com.obvivex.mail.providers.Attachment;
import com.obvivex.mail.providers.UIProvider;

/**
 * Loads a message's attachments as an AttachmentCursor, reloading on change.
 */
public class AttachmentLoader extends CursorLoader {
    public AttachmentLoader(Context context, Uri uri) {
        super(context, uri, UIProvider.ATTACHMENT_PROJECTION, null, null, null);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor c = super.loadInBackground();
        return c == null ? null : new AttachmentCursor(c);
    }

    /** Attachment rows that also hand out their Attachment objects. */
    public static class AttachmentCursor extends CursorWrapper {
        private final SparseArray<Attachment> mCache = new SparseArray<>();

        AttachmentCursor(Cursor cursor) {
            super(cursor);
        }

        public Attachment get() {
            Attachment att = mCache.get(getPosition());
            if (att == null) {
                att = new Attachment(this);
                mCache.put(getPosition(), att);
            }
            return att;
        }
    }
}
