package com.obvivex.mail.providers;

import android.os.Parcel;

import java.util.List;

/**
 * What the list shows of a conversation besides its subject: its people, the start of its text
 * and whether it is read.
 */
public class ConversationInfo {
    public final List<ParticipantInfo> participantInfos;
    public final String firstSnippet;
    private boolean mRead;

    public ConversationInfo(List<ParticipantInfo> participants, String snippet, boolean read) {
        participantInfos = participants;
        firstSnippet = snippet;
        mRead = read;
    }

    /** Sets the read state; true when it changed. */
    public boolean markRead(boolean read) {
        boolean changed = mRead != read;
        mRead = read;
        return changed;
    }

    /** The info as bytes, for a conversationInfo column. */
    public byte[] toBlob() {
        Parcel p = Parcel.obtain();
        try {
            p.writeInt(mRead ? 1 : 0);
            p.writeString(firstSnippet);
            p.writeInt(participantInfos.size());
            for (ParticipantInfo info : participantInfos) {
                p.writeString(info.name);
                p.writeString(info.email);
            }
            return p.marshall();
        } finally {
            p.recycle();
        }
    }
}
