package com.obvivex.mail.providers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvivex.mail.content.CursorCreator;

/**
 * A folder as the mail screens see it: a row of an account's folder list.
 */
public class Folder implements Parcelable {
    /** A folder's own URI, as the conversation view is given it. */
    public static final class FolderUri {
        public final Uri fullUri;

        public FolderUri(Uri uri) {
            fullUri = uri;
        }
    }

    public final long id;
    public final FolderUri folderUri;
    public final String name;
    public final int type;
    public final int unreadCount;
    public final int totalCount;
    public final Uri conversationListUri;
    public final Uri refreshUri;
    /** Null when the folder is kept on the device only and has nothing more to load. */
    public final Uri loadMoreUri;
    public final int syncStatus;
    public final int lastSyncResult;

    public static final CursorCreator<Folder> FACTORY = new CursorCreator<Folder>() {
        @Override
        public Folder createFromCursor(Cursor c) {
            return new Folder(c);
        }
    };

    public Folder(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow(UIProvider.FolderColumns.ID));
        folderUri = new FolderUri(Account.parse(c, UIProvider.FolderColumns.URI));
        name = Account.string(c, UIProvider.FolderColumns.NAME);
        type = c.getInt(c.getColumnIndexOrThrow(UIProvider.FolderColumns.TYPE));
        unreadCount = c.getInt(c.getColumnIndexOrThrow(UIProvider.FolderColumns.UNREAD_COUNT));
        totalCount = c.getInt(c.getColumnIndexOrThrow(UIProvider.FolderColumns.TOTAL_COUNT));
        conversationListUri = Account.parse(c, UIProvider.FolderColumns.CONVERSATION_LIST_URI);
        refreshUri = Account.parse(c, UIProvider.FolderColumns.REFRESH_URI);
        loadMoreUri = Account.parse(c, UIProvider.FolderColumns.LOAD_MORE_URI);
        syncStatus = c.getInt(c.getColumnIndexOrThrow(UIProvider.FolderColumns.SYNC_STATUS));
        lastSyncResult = c.getInt(c.getColumnIndexOrThrow(UIProvider.FolderColumns.LAST_SYNC_RESULT));
    }

    public Folder(Parcel in, ClassLoader loader) {
        id = in.readLong();
        folderUri = new FolderUri((Uri) in.readParcelable(loader));
        name = in.readString();
        type = in.readInt();
        unreadCount = in.readInt();
        totalCount = in.readInt();
        conversationListUri = in.readParcelable(loader);
        refreshUri = in.readParcelable(loader);
        loadMoreUri = in.readParcelable(loader);
        syncStatus = in.readInt();
        lastSyncResult = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(folderUri.fullUri, flags);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(unreadCount);
        dest.writeInt(totalCount);
        dest.writeParcelable(conversationListUri, flags);
        dest.writeParcelable(refreshUri, flags);
        dest.writeParcelable(loadMoreUri, flags);
        dest.writeInt(syncStatus);
        dest.writeInt(lastSyncResult);
    }

    /** The same folder, whatever its counts: equal URIs. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Folder)) {
            return false;
        }
        Uri other = ((Folder) o).folderUri.fullUri;
        return folderUri.fullUri == null ? other == null : folderUri.fullUri.equals(other);
    }

    @Override
    public int hashCode() {
        return folderUri.fullUri == null ? 0 : folderUri.fullUri.hashCode();
    }

    @Override
    public String toString() {
        return "[Folder " + id + " " + name + "]";
    }
}
