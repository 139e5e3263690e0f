/*
 * Applies status changes such as read, flagged, deleted, resent and moved-to-drafts to a batch of
 * conversations through a ConversationCursor. For the read, flagged and resent actions it also
 * updates the in-memory Conversation objects, so the caller's copies agree with what was sent.
 * Every public method returns at once for an empty collection.
 */
package com.obvivex.bemail.conversation;

import android.content.ContentValues;

import com.obvivex.mail.browse.ConversationCursor;
import com.obvivex.mail.providers.Conversation;
import com.obvivex.mail.providers.ConversationInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ConversationStatusImpl {

    /**
     * This value is written both to the cursor's "sendingState" column and to each
     * Conversation.sendingState, so the stored and in-memory states agree.
     */
    private static final int SENDING_STATE_QUEUED = 1;

    /**
     * Builds one operation per conversation and submits them in a single updateBulkValues call
     * rather than one update each. A null collection or a conversation with a null
     * conversationInfo fails with a NullPointerException.
     */
    public static void markConversationsRead(Collection<Conversation> conversations, final ConversationCursor cursor, final boolean read) {
        final int N = conversations.size();
        if (N == 0) {
            return;
        }
        final List<ConversationCursor.ConversationOperation> operations = new ArrayList<ConversationCursor.ConversationOperation> (N);
        ContentValues values = null;
        for (Conversation conv : conversations) {
            // Marking read also sets "seen", but marking unread leaves "seen" unchanged.
            // "suppress_undo" is set on every operation.
            values = new ContentValues(read ? 3 : 2);
            values.put("read", read);
            if (read) {
                values.put("seen", true);
            }
            values.put("suppress_undo", true);
            final ConversationInfo info = conv.conversationInfo;
            // The serialized conversationInfo blob is added only when markRead reports a change,
            // so unchanged info is not rewritten.
            if (info.markRead(read)) {
                values.put("conversationInfo", info.toBlob());
            }
            // Each operation is built with operation code 2. The local read flag is set right
            // after, before the bulk update is submitted.
            operations.add(cursor.getOperationForConversation(conv, 2, values));
            conv.read = read;
        }

        cursor.updateBulkValues(operations);
    }

    /**
     * Works like markConversationsRead but writes only "flagged" and "suppress_undo", so every
     * operation has the same two values.
     */
    public static void flagConversations(Collection<Conversation> conversations, final ConversationCursor cursor, final boolean flagged) {

        final int N = conversations.size();
        if (N == 0) {
            return;
        }
        final List<ConversationCursor.ConversationOperation> operations = new ArrayList<ConversationCursor.ConversationOperation> (N);
        ContentValues values = null;
        for (Conversation conv : conversations) {
            values = new ContentValues(2);
            values.put("flagged", flagged);
            values.put("suppress_undo", true);
            operations.add(cursor.getOperationForConversation(conv, 2, values));
            conv.flagged = flagged;
        }

        cursor.updateBulkValues(operations);
    }

    /**
     * The cursor's delete handles the whole collection, and the Conversation objects themselves
     * are not changed here.
     */
    public static void deleteConversations(Collection<Conversation> conversations, final ConversationCursor cursor) {
        if (conversations.size() == 0) {
            return;
        }
        cursor.delete(conversations);
    }

    /**
     * The column is written first and the in-memory objects after, so if updateInt throws, the
     * local sendingState values stay as they were.
     */
    public static void resendConversations(Collection<Conversation> conversations, final ConversationCursor cursor) {
        if (conversations.size() == 0) {
            return;
        }

        updateConversations(conversations, cursor, "sendingState",
                SENDING_STATE_QUEUED);

        for (Conversation conv : conversations) {
            conv.sendingState = SENDING_STATE_QUEUED;
        }
    }

    /**
     * Only the empty check happens here; which conversations qualify is up to the cursor's
     * moveOutboxMessageToDrafts.
     */
    public static void moveOutboxMessageToDrafts(Collection<Conversation> conversations, final ConversationCursor cursor) {
        if (conversations.size() == 0) {
            return;
        }
        cursor.moveOutboxMessageToDrafts(conversations);
    }

    /**
     * A thin wrapper that writes one integer value into one named column for every conversation in
     * the collection.
     */
    private static void updateConversations(Collection<Conversation> conversations, final ConversationCursor cursor, String columnName, int value) {
        cursor.updateInt(conversations, columnName, value);
    }
}
