package com.obvivex.mail.providers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A conversation of a folder's list. A conversation here is one message.
 */
public class Conversation implements Parcelable {
    public final long id;
    public final Uri uri;
    /** The full message behind the conversation. */
    public final Uri messageUri;
    public final String subject;
    public final String fromList;
    public boolean read;
    public boolean flagged;
    public final long dateMs;
    public final boolean hasAttachments;
    public final int importance;
    public final int meetingClassType;
    public final String meetingInfo;
    public int sendingState;
    public final int convFlags;
    public final ConversationInfo conversationInfo;

    public Conversation(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow(UIProvider.ConversationColumns.ID));
        uri = Account.parse(c, UIProvider.ConversationColumns.URI);
        messageUri = Account.parse(c, UIProvider.ConversationColumns.MESSAGE_URI);
        subject = Account.string(c, UIProvider.ConversationColumns.SUBJECT);
        fromList = Account.string(c, UIProvider.ConversationColumns.FROM);
        read = integer(c, UIProvider.ConversationColumns.READ) != 0;
        flagged = integer(c, UIProvider.ConversationColumns.STARRED) != 0;
        dateMs = c.getLong(c.getColumnIndexOrThrow(UIProvider.ConversationColumns.DATE_RECEIVED_MS));
        hasAttachments = integer(c, UIProvider.ConversationColumns.HAS_ATTACHMENTS) != 0;
        importance = integer(c, UIProvider.ConversationColumns.PRIORITY);
        meetingClassType = integer(c, UIProvider.ConversationColumns.MEETING_CLASS_TYPE);
        meetingInfo = Account.string(c, UIProvider.ConversationColumns.MEETING_INFO);
        sendingState = integer(c, UIProvider.ConversationColumns.SENDING_STATE);
        convFlags = integer(c, UIProvider.ConversationColumns.FLAGS);
        conversationInfo = new ConversationInfo(ParticipantInfo.fromAddressList(fromList),
                Account.string(c, UIProvider.ConversationColumns.SNIPPET), read);
    }

    public Conversation(Parcel in, ClassLoader loader) {
        id = in.readLong();
        uri = in.readParcelable(loader);
        messageUri = in.readParcelable(loader);
        subject = in.readString();
        fromList = in.readString();
        read = in.readInt() != 0;
        flagged = in.readInt() != 0;
        dateMs = in.readLong();
        hasAttachments = in.readInt() != 0;
        importance = in.readInt();
        meetingClassType = in.readInt();
        meetingInfo = in.readString();
        sendingState = in.readInt();
        convFlags = in.readInt();
        conversationInfo = new ConversationInfo(ParticipantInfo.fromAddressList(fromList),
                in.readString(), read);
    }

    private static int integer(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(messageUri, flags);
        dest.writeString(subject);
        dest.writeString(fromList);
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(flagged ? 1 : 0);
        dest.writeLong(dateMs);
        dest.writeInt(hasAttachments ? 1 : 0);
        dest.writeInt(importance);
        dest.writeInt(meetingClassType);
        dest.writeString(meetingInfo);
        dest.writeInt(sendingState);
        dest.writeInt(convFlags);
        dest.writeString(conversationInfo.firstSnippet);
    }

    public static final ClassLoaderCreator<Conversation> CREATOR = new ClassLoaderCreator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in, ClassLoader loader) {
            return new Conversation(in, loader);
        }

        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in, null);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    @Override
    public String toString() {
        return "[Conversation " + id + " " + subject + "]";
    }
}
