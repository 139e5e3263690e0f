package com.obvivex.mail.providers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvivex.mail.providers.UIProvider.AttachmentState;

/**
 * An attachment as the mail screens see it, with its download state.
 */
public class Attachment implements Parcelable {
    /** Download the attachment without opening it when it arrives. */
    public static final int FLAG_DOWNLOAD_ONLY = 0x400;

    public final long id;
    public final Uri uri;
    private final String name;
    private final String contentType;
    public final int size;
    public int state;
    public int destination;
    public int downloadedSize;
    /** Where the content is read once downloaded. */
    public Uri contentUri;
    /** A screen that previews the attachment without download; null when there is none. */
    public final Uri previewIntentUri;
    public final int flags;

    public Attachment(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow(UIProvider.AttachmentColumns.ID));
        uri = Account.parse(c, UIProvider.AttachmentColumns.URI);
        name = Account.string(c, UIProvider.AttachmentColumns.NAME);
        contentType = Account.string(c, UIProvider.AttachmentColumns.CONTENT_TYPE);
        size = c.getInt(c.getColumnIndexOrThrow(UIProvider.AttachmentColumns.SIZE));
        state = c.getInt(c.getColumnIndexOrThrow(UIProvider.AttachmentColumns.STATE));
        destination = c.getInt(c.getColumnIndexOrThrow(UIProvider.AttachmentColumns.DESTINATION));
        downloadedSize = c.getInt(c.getColumnIndexOrThrow(UIProvider.AttachmentColumns.DOWNLOADED_SIZE));
        contentUri = Account.parse(c, UIProvider.AttachmentColumns.CONTENT_URI);
        previewIntentUri = Account.parse(c, UIProvider.AttachmentColumns.PREVIEW_INTENT_URI);
        flags = c.getInt(c.getColumnIndexOrThrow(UIProvider.AttachmentColumns.FLAGS));
    }

    private Attachment(Parcel in) {
        id = in.readLong();
        uri = in.readParcelable(null);
        name = in.readString();
        contentType = in.readString();
        size = in.readInt();
        state = in.readInt();
        destination = in.readInt();
        downloadedSize = in.readInt();
        contentUri = in.readParcelable(null);
        previewIntentUri = in.readParcelable(null);
        flags = in.readInt();
    }

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isDownloadFinished() {
        return state == AttachmentState.SAVED;
    }

    public boolean isDownloadNotStarted() {
        return state == AttachmentState.NOT_SAVED;
    }

    public boolean isDownloading() {
        return state == AttachmentState.DOWNLOADING || state == AttachmentState.REDOWNLOADING;
    }

    public boolean isDownloadPaused() {
        return state == AttachmentState.PAUSED;
    }

    public boolean isDownloadFailed() {
        return state == AttachmentState.FAILED;
    }

    public boolean canPreview() {
        return previewIntentUri != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(uri, flags);
        dest.writeString(name);
        dest.writeString(contentType);
        dest.writeInt(size);
        dest.writeInt(state);
        dest.writeInt(destination);
        dest.writeInt(downloadedSize);
        dest.writeParcelable(contentUri, flags);
        dest.writeParcelable(previewIntentUri, flags);
        dest.writeInt(this.flags);
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
