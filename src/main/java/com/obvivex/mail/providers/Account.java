package com.obvivex.mail.providers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvivex.mail.content.CursorCreator;

/**
 * An account as the mail screens see it: a row of the provider's account list.
 */
public class Account implements Parcelable {
    public final Uri uri;
    public final String name;
    /** The account's e-mail address. */
    private final String accountId;
    public final String senderName;
    public final Uri folderListUri;
    /** The folders shown by default: the same list here. */
    public final Uri defaultFolderListUri;
    public final int syncStatus;
    public final String signature;

    public static final CursorCreator<Account> FACTORY = new CursorCreator<Account>() {
        @Override
        public Account createFromCursor(Cursor c) {
            return new Account(c);
        }
    };

    public Account(Cursor c) {
        uri = parse(c, UIProvider.AccountColumns.URI);
        name = string(c, UIProvider.AccountColumns.NAME);
        accountId = string(c, UIProvider.AccountColumns.ACCOUNT_ID);
        senderName = string(c, UIProvider.AccountColumns.SENDER_NAME);
        folderListUri = parse(c, UIProvider.AccountColumns.FOLDER_LIST_URI);
        defaultFolderListUri = folderListUri;
        syncStatus = c.getInt(c.getColumnIndexOrThrow(UIProvider.AccountColumns.SYNC_STATUS));
        signature = string(c, UIProvider.AccountColumns.SIGNATURE);
    }

    private Account(Parcel in) {
        uri = in.readParcelable(null);
        name = in.readString();
        accountId = in.readString();
        senderName = in.readString();
        folderListUri = in.readParcelable(null);
        defaultFolderListUri = folderListUri;
        syncStatus = in.readInt();
        signature = in.readString();
    }

    static String string(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    static Uri parse(Cursor c, String column) {
        String value = string(c, column);
        return value == null ? null : Uri.parse(value);
    }

    public String getAccountId() {
        return accountId;
    }

    public String getEmailAddress() {
        return accountId;
    }

    /** True when the last sync was refused the account's credentials. */
    public boolean isAuthRequired() {
        return syncStatus == UIProvider.LastSyncResult.AUTH_ERROR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(name);
        dest.writeString(accountId);
        dest.writeString(senderName);
        dest.writeParcelable(folderListUri, flags);
        dest.writeInt(syncStatus);
        dest.writeString(signature);
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    @Override
    public String toString() {
        return "[Account " + accountId + "]";
    }
}
