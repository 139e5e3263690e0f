/*
 * Renders each conversation row of a Cursor into a swipeable list item: sender names, relative
 * date, state icons, subject, meeting status, and either the snippet or the outbox sending state.
 * Taps, long presses, swipe open/close and swipe action buttons are passed to listeners the owner
 * registers. Two inputs decide what each row shows: the folder flags set by changeFolder and the
 * edit-mode flag. Both are read at bind time. Edit-mode selection lives in a map keyed by
 * conversation Uri, which updateSelectedConversations reconciles against a new cursor.
 */
package com.obvivex.email2.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.obvivex.bmcasdk.BmConversationManager.BmConversation;
import com.obvivex.bmcasdk.BmConversationManager.BmParticipant;
import com.obvivex.bmcasdk.BmConversationManager.ConversationImportance;
import com.obvivex.bmcasdk.BmConversationManager.ConversationSendingState;
import com.obvivex.bmcasdk.BmConversationManager.MeetingClassType;
import com.obvivex.bmcasdk.BmFolderManager.BmFolder;
import com.obvivex.bmcasdk.R;
import com.obvivex.email2.ui.utils.FolderUtils;
import com.obvivex.email2.ui.view.SwipeActionView;
import com.obvivex.email2.ui.view.SwipeLayout;
import com.obvivex.email2.ui.view.SwipeLayoutManager;
import com.obvivex.mail.FormattedDateBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One row layout, conversation_item_view_ex, is inflated per recycled view and then rebound for
 * each cursor position.
 */
public class EmailAdapter extends ResourceCursorAdapter {
    /**
     * Appended after every participant name; bindView trims the trailing copy before display.
     */
    private static final String SEPARATOR = ", ";

    /**
     * The four listeners may stay null; each handler checks its listener when the event fires, so
     * listeners set after rows are bound still receive events.
     */
    private ConversationClickListener       mClickListener;
    private ConversationLongClickListener   mLongClickListener;
    private ConversationActionListener      mActionListener;
    private ConversationItemSwipeStateListener mSwipeStateListener;
    

    /**
     * True for inbox or sent folders; only then do the flag, unflag, read and unread swipe actions
     * appear.
     */
    private boolean     mIsInboxOrSent;
    /**
     * In the outbox, rows show the sending state instead of the snippet, hide delete while
     * sending, and offer resend after a send error.
     */
    private boolean     mIsOutbox;

    /**
     * While true, rows show selection checkboxes and cannot be swiped.
     */
    private boolean mIsEditMode;

    /**
     * Created lazily on first select, so null means nothing is selected; keying by Uri makes a
     * repeated select replace the stored conversation rather than add a duplicate.
     */
    private HashMap<Uri, BmConversation> mSelectedStatus;

    public EmailAdapter(Context context, Cursor cursor) {
        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter observe the cursor for content changes.
        super(context, R.layout.conversation_item_view_ex, cursor,FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        // The holder is cached as the row's tag so that bindView, which casts the tag back, skips
        // the findViewById lookups on every rebind.
        view.setTag(new ViewHolder(view));

        return view;
    }

    /**
     * Runs for every row each time it is rebound, including recycled views. Every listener is
     * therefore replaced so that handlers act on this row's conversation, and every visibility is
     * set in both branches so no state leaks from a previous row.
     */
    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        // A snapshot of the cursor's current row; storing it as the content layout's tag lets the
        // click handlers read the conversation bound most recently.
        final BmConversation bmConversation = new BmConversation(cursor);
        viewHolder.mContentLayout.setTag(bmConversation);
        viewHolder.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    // If SwipeLayoutManager reports items as not clickable, the tap only closes
                    // the open swipe instance and does not open the conversation; neither happens
                    // when no click listener is set.
                    if (SwipeLayoutManager.getInstance().isClickable()) {
                        BmConversation bmConversation = (BmConversation) view.getTag();
                        mClickListener.onConversationClick(bmConversation);
                    } else {
                        SwipeLayoutManager.getInstance().closeOpenInstance();
                    }
                }
            }
        });
        viewHolder.mContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mLongClickListener != null) {
                    BmConversation bmConversation = (BmConversation) view
                            .getTag();
                    mLongClickListener.onConversationLongClick(bmConversation);
                }
                // Returns true even without a listener, so the long press is consumed and no click
                // follows it.
                return true;
            }
        });
        viewHolder.mSwipeLayout
                .setOnSwipeStateListener(new SwipeLayout.OnSwipeStateListener() {
                    @Override
                    public void onSwipeState(boolean isOpen) {
                        if (mSwipeStateListener != null) {
                            mSwipeStateListener.onSwipeState(isOpen);
                        }
                    }
                });
        // The subject's max width depends on measured sizes of the sibling icons, which exist only
        // after layout. A one-shot listener therefore waits for the next global layout, removes
        // itself first so it fires once per bind, then computes the width.
        viewHolder.mSubjectLineLayout
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                viewHolder.mSubjectLineLayout
                                        .getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                layoutSubjectView(viewHolder, bmConversation);
                            }
                        });
        // Each swipe action closes the swipe view before notifying, and wraps the row's
        // conversation in a one-element list so the same listener methods serve batch operations.
        viewHolder.mActionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.mSwipeLayout.closeSwipeView();
                if (mActionListener != null) {
                    mActionListener.onConversationDelete(makeList(bmConversation));
                }
            }
        });
        viewHolder.mActionCancelFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.mSwipeLayout.closeSwipeView();
                if (mActionListener != null) {
                    mActionListener.onConversationCancelFlag(makeList(bmConversation));
                }
            }
        });
        viewHolder.mActionFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.mSwipeLayout.closeSwipeView();
                if (mActionListener != null) {
                    mActionListener.onConversationFlag(makeList(bmConversation));
                }
            }
        });
        viewHolder.mActionUnread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.mSwipeLayout.closeSwipeView();
                if (mActionListener != null) {
                    mActionListener.onConversationUnread(makeList(bmConversation));
                }
            }
        });
        viewHolder.mActionRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.mSwipeLayout.closeSwipeView();
                if (mActionListener != null) {
                    mActionListener.onConversationRead(makeList(bmConversation));
                }
            }
        });
        viewHolder.mActionResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.mSwipeLayout.closeSwipeView();
                if (mActionListener != null) {
                    mActionListener.onConversationResend(makeList(bmConversation));
                }
            }
        });

        // Entering edit mode closes any row left swiped open before disabling swipe, so no action
        // buttons stay exposed.
        if (mIsEditMode) {
            viewHolder.mSwipeLayout.closeSwipeView();
            viewHolder.mSwipeLayout.enableSwipe(false);
        } else {
            viewHolder.mSwipeLayout.enableSwipe(true);
        }

        if (mIsEditMode) {
            // The checked state comes from the selection map rather than the recycled view, so a
            // reused view never shows the previous row's selection.
            viewHolder.mCheckbox.setChecked(isSelected(bmConversation.getUri()));
            viewHolder.mCheckbox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCheckbox.setChecked(false);
            viewHolder.mCheckbox.setVisibility(View.GONE);
        }

        if (bmConversation.isRead()) {
            // INVISIBLE rather than GONE keeps the indicator's space reserved, so read and unread
            // rows stay aligned.
            viewHolder.mUnreadState.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mUnreadState.setVisibility(View.VISIBLE);
            viewHolder.mUnreadState
                    .setImageResource(R.drawable.icon_email_state_unread);
        }

        // Each participant contributes its name, or its email when the name is empty, and is
        // skipped when both are empty. Example: (Ann, a@x), (empty, b@y), (empty, empty) builds
        // "Ann, b@y, ", which is trimmed to "Ann, b@y".
        StringBuilder participantsBuilder = new StringBuilder();
        List<BmParticipant> participantList = bmConversation.getParticipantList();
        for (BmParticipant participant : participantList) {
            String name = participant.getName();
            String email = participant.getEmail();
            if (!TextUtils.isEmpty(name)) {
                participantsBuilder.append(name);
                participantsBuilder.append(SEPARATOR);
            } else if (!TextUtils.isEmpty(email)) {
                participantsBuilder.append(email);
                participantsBuilder.append(SEPARATOR);
            }
        }
        // Any appended entry leaves at least one character plus the two-character separator, so
        // length above 2 means at least one participant was added; the trailing separator is then
        // cut off. An empty builder clears the text.
        if (participantsBuilder.length() > 2) {
            viewHolder.mSender.setText(participantsBuilder.substring(0, participantsBuilder.length() - SEPARATOR.length()));
        } else {
            viewHolder.mSender.setText(null);
        }

        FormattedDateBuilder dateBuilder = new FormattedDateBuilder(context);
        // The conversation's millisecond timestamp is formatted relative to now by
        // FormattedDateBuilder.
        String date = dateBuilder.formatRelativeDateTime(bmConversation.getDateMs());
        viewHolder.mDate.setText(date);

        if (bmConversation.hasAttachments()) {
            viewHolder.mPaperclip.setVisibility(View.VISIBLE);
            viewHolder.mPaperclip.setImageResource(R.drawable.icon_email_state_attachment);
        } else {
            viewHolder.mPaperclip.setVisibility(View.GONE);
        }

        if (bmConversation.isFlagged()) {
            viewHolder.mFlag.setVisibility(View.VISIBLE);
            viewHolder.mFlag.setImageResource(R.drawable.icon_email_state_flag);
        } else {
            // The flag icon stays INVISIBLE rather than GONE, so it still has a measured width;
            // layoutSubjectView subtracts that width whether or not the flag is shown.
            viewHolder.mFlag.setVisibility(View.INVISIBLE);
        }

        // A null or empty subject is replaced by the no_subject string.
        viewHolder.mSubject.setText(TextUtils.isEmpty(bmConversation.getSubject()) ?
                context.getString(R.string.no_subject) : bmConversation.getSubject());

        if (shouldShowImportance(bmConversation)) {
            viewHolder.mImportance.setVisibility(View.VISIBLE);
            viewHolder.mImportance.setImageResource(R.drawable.icon_email_state_importance);
        } else {
            viewHolder.mImportance.setVisibility(View.GONE);
        }

        if (shouldShowMeetingStatus(bmConversation)) {
            viewHolder.mMeetingStatusIcon.setVisibility(View.VISIBLE);
            viewHolder.mMeetingStatusText.setVisibility(View.VISIBLE);

            viewHolder.mMeetingStatusIcon.setImageResource(R.drawable.icon_email_state_meeting_request);
            // Color and label both depend on the meeting type, resolved by the helpers below.
            viewHolder.mMeetingStatusText.setTextColor(getMeetingStatusColorId(context, bmConversation.getMeetingType()));
            viewHolder.mMeetingStatusText.setText(getMeetingStatusTextId(bmConversation.getMeetingType()));
        } else {
            viewHolder.mMeetingStatusIcon.setVisibility(View.GONE);
            viewHolder.mMeetingStatusText.setVisibility(View.GONE);
        }

        // Replied takes precedence: a conversation both replied to and forwarded shows only the
        // reply icon.
        if (bmConversation.isReplied()) {
            viewHolder.mReplyState.setVisibility(View.VISIBLE);
            viewHolder.mReplyState.setImageResource(R.drawable.icon_email_state_reply);
        } else if (bmConversation.isForwarded()) {
            viewHolder.mReplyState.setVisibility(View.VISIBLE);
            viewHolder.mReplyState.setImageResource(R.drawable.icon_email_state_forward);
        } else {
            viewHolder.mReplyState.setVisibility(View.INVISIBLE);
        }

        // Defaults cover any sending state not matched below; the QUEUED case repeats these same
        // values.
        int sendingStateIconId = R.drawable.icon_email_state_sending_waiting;
        int sendingStateTextId = R.string.send_waiting;

        switch (bmConversation.getSendingState()) {
            case ConversationSendingState.SEND_ERROR:
                sendingStateIconId = R.drawable.icon_email_state_send_failed;
                sendingStateTextId = R.string.message_failed;
                break;
            case ConversationSendingState.QUEUED:
                sendingStateIconId = R.drawable.icon_email_state_sending_waiting;
                sendingStateTextId = R.string.send_waiting;
                break;
            case ConversationSendingState.DOWNLOADING_ATTACHMENTS:
                sendingStateIconId = R.drawable.icon_email_state_sending_waiting;
                sendingStateTextId = R.string.send_waiting_attachments;
                break;
            case ConversationSendingState.SENDING:
                sendingStateIconId = R.drawable.icon_email_state_sending;
                sendingStateTextId = R.string.sending;
                break;
        }
        // The sending-state switch above runs for every folder, but its result is shown only in
        // the outbox, where it replaces the snippet; other folders show the snippet, or the
        // no_body string when it is empty.
        if (mIsOutbox) {
            viewHolder.mSendingStateIcon.setVisibility(View.VISIBLE);
            viewHolder.mSendingStateText.setVisibility(View.VISIBLE);

            viewHolder.mSendingStateIcon.setImageResource(sendingStateIconId);
            viewHolder.mSendingStateText.setText(sendingStateTextId);

            viewHolder.mSnippet.setVisibility(View.GONE);
        } else {
            viewHolder.mSendingStateIcon.setVisibility(View.GONE);
            viewHolder.mSendingStateText.setVisibility(View.GONE);

            viewHolder.mSnippet.setVisibility(View.VISIBLE);
            viewHolder.mSnippet.setText(TextUtils.isEmpty(bmConversation.getSnippet()) ?
                    context.getString(R.string.no_body) : bmConversation.getSnippet());
        }

        // Swipe action visibility is set last and depends on the same read, flag and sending state
        // shown above.
        layoutSwipeActionViews(viewHolder, bmConversation);
    }

    public void setConversationClickListener(ConversationClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setConversationLongClickListener(ConversationLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    public void setConversationActionListener(ConversationActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setConversationItemSwipeStateListener(ConversationItemSwipeStateListener listener) {
        mSwipeStateListener = listener;
    }

    /**
     * Only updates the folder flags and does not rebind; rows pick up the new flags the next time
     * bindView runs.
     */
    public void changeFolder(BmFolder bmFolder) {
        mIsInboxOrSent = FolderUtils.isInbox(bmFolder) || FolderUtils.isSent(bmFolder);
        mIsOutbox = FolderUtils.isOutbox(bmFolder);
    }

    /**
     * notifyDataSetChanged rebinds visible rows so checkboxes appear and swipe is disabled; the
     * selection map is not cleared here or in exitEditMode.
     */
    public void enterEditMode() {
        mIsEditMode = true;

        notifyDataSetChanged();
    }

    public void exitEditMode() {
        mIsEditMode = false;

        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    /**
     * Creates the map on first use; selecting a Uri already present overwrites its stored
     * conversation.
     */
    public void select(Uri uri, BmConversation bmConversation) {
        if (mSelectedStatus == null) {
            mSelectedStatus = new HashMap<Uri, BmConversation>();
        }
        mSelectedStatus.put(uri, bmConversation);
    }

    /**
     * Does nothing when nothing has ever been selected.
     */
    public void unSelect(Uri uri) {
        if (mSelectedStatus == null) {
            return;
        }
        mSelectedStatus.remove(uri);
    }

    /**
     * False clears the map. True walks every cursor position and selects each row's conversation
     * on top of any existing entries, so Uris selected earlier but absent from the cursor remain.
     * This walk moves the cursor.
     */
    public void setAllSelected(boolean allSelected) {
        if (!allSelected && mSelectedStatus != null) {
            mSelectedStatus.clear();
        }
        if (allSelected) {
            Cursor cursor = getCursor();
            for (int i = 0, count = getCount(); i < count; i++) {
                cursor.moveToPosition(i);
                BmConversation bmConversation = new BmConversation(cursor);
                select(bmConversation.getUri(), bmConversation);
            }
        }
    }

    /**
     * 根据当前Cursor重建选中状态，只保留当前Cursor中仍存在的会话
     */
    public void updateSelectedConversations() {
        // The old map is swapped out and the field set to null, so select() builds a fresh map
        // holding only Uris still found in the cursor, each with a new conversation object read
        // from it. Example: selected {A, B, C} against rows A, C, D becomes {A, C}; if no row
        // matches, the field stays null. The cursor position is saved first and restored after the
        // walk.
        if (mSelectedStatus != null) {
            HashMap<Uri, BmConversation> selected = mSelectedStatus;
            mSelectedStatus = null;
            Cursor cursor = getCursor();
            int conversationPosition = cursor.getPosition();
            for (int i = 0, count = getCount(); i < count; i++) {
                cursor.moveToPosition(i);
                BmConversation bmConversation = new BmConversation(cursor);
                if (selected.containsKey(bmConversation.getUri())) {
                    select(bmConversation.getUri(), bmConversation);
                }
            }
            cursor.moveToPosition(conversationPosition);
        }
    }

    public List<BmConversation> getSelectedConversations() {
        // Returns a new list so callers cannot alter the map, in HashMap order with no defined
        // sequence; when nothing was ever selected it returns the immutable empty list.
        return mSelectedStatus != null ?
                new ArrayList<BmConversation>(mSelectedStatus.values()) : Collections.<BmConversation>emptyList();
    }

    public boolean isAllSelected() {
        // Compares only sizes. A map emptied by setAllSelected(false) over a cursor with zero rows
        // counts as all selected.
        return mSelectedStatus != null && mSelectedStatus.size() == getCount();
    }

    private void layoutSubjectView(final ViewHolder viewHolder, final BmConversation bmConversation) {
        int maxWidth = viewHolder.mSubjectLineLayout.getMeasuredWidth();

        int flagWidth = viewHolder.mFlag.getMeasuredWidth() + getViewMargin(viewHolder.mFlag);

        int importanceWidth = shouldShowImportance(bmConversation) ?
                viewHolder.mImportance.getMeasuredHeight() + getViewMargin(viewHolder.mImportance) : 0;

        int iconWidth = shouldShowMeetingStatus(bmConversation)
                ? viewHolder.mMeetingStatusIcon.getMeasuredHeight() + getViewMargin(viewHolder.mMeetingStatusIcon) : 0;

        int textWidth = shouldShowMeetingStatus(bmConversation)
                ? viewHolder.mMeetingStatusText.getMeasuredWidth() + getViewMargin(viewHolder.mMeetingStatusText) : 0;

        maxWidth = maxWidth - flagWidth - importanceWidth - iconWidth - textWidth;

        viewHolder.mSubject.setMaxWidth(maxWidth);
    }

    /**
     * Sums the left and right margins; a view whose layout params carry no margins contributes 0.
     */
    private int getViewMargin(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int margin = 0;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
            margin = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        }
        return margin;
    }

    /**
     * Delete shows everywhere except for an outbox message currently sending. Flag and unflag are
     * mutually exclusive, as are read and unread, and all four appear only in inbox or sent.
     * Resend appears only for outbox messages whose send failed. In any other folder only delete
     * is available.
     */
    private void layoutSwipeActionViews(ViewHolder viewHolder, BmConversation bmConversation) {
        viewHolder.mActionDelete.setVisibility(mIsOutbox && bmConversation.getSendingState() == ConversationSendingState.SENDING ?
                View.GONE : View.VISIBLE);

        viewHolder.mActionFlag.setVisibility(!bmConversation.isFlagged() && mIsInboxOrSent ?
                View.VISIBLE : View.GONE);

        viewHolder.mActionCancelFlag.setVisibility(bmConversation.isFlagged() && mIsInboxOrSent ?
                View.VISIBLE : View.GONE);

        viewHolder.mActionRead.setVisibility(!bmConversation.isRead() && mIsInboxOrSent ?
                View.VISIBLE : View.GONE);

        viewHolder.mActionUnread.setVisibility(bmConversation.isRead() && mIsInboxOrSent ?
                View.VISIBLE : View.GONE);

        viewHolder.mActionResend.setVisibility(mIsOutbox && bmConversation.getSendingState() == ConversationSendingState.SEND_ERROR ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Wraps one conversation in an immutable single-element list for the batch-style listener
     * methods.
     */
    public List<BmConversation> makeList(BmConversation bmConversation) {
        return Collections.singletonList(bmConversation);
    }

    private boolean shouldShowImportance(BmConversation bmConversation) {
        // Only HIGH importance shows the icon; any other level hides it.
        return bmConversation.getImportance() == ConversationImportance.HIGH;
    }

    private boolean shouldShowMeetingStatus(BmConversation bmConversation) {
        // Any meeting type other than NONE shows the meeting icon and status text.
        return bmConversation.getMeetingType() != MeetingClassType.NONE;
    }

    @ColorInt
    private int getMeetingStatusColorId(Context context, int status) {
        int colorId;

        switch (status) {
            case MeetingClassType.CANCEL:
                colorId = R.color.meeting_text_color_canceled;
                break;
            case MeetingClassType.ACCEPT:
                colorId = R.color.response_text_color_accepted;
                break;
            case MeetingClassType.DECLINE:
                colorId = R.color.response_text_color_declined;
                break;
            case MeetingClassType.TENTATIVE:
                colorId = R.color.response_text_color_tentative;
                break;
            default:
                colorId = R.color.response_text_color_tentative;
        }
        return ContextCompat.getColor(context, colorId);
    }

    @StringRes
    private int getMeetingStatusTextId(int status) {
        int textId;

        switch (status) {
            case MeetingClassType.CANCEL:
                textId = R.string.meeting_request_canceled;
                break;
            case MeetingClassType.ACCEPT:
                textId = R.string.response_text_accepted;
                break;
            case MeetingClassType.DECLINE:
                textId = R.string.response_text_declined;
                break;
            case MeetingClassType.TENTATIVE:
                textId = R.string.response_text_tentative;
                break;
            default:
                textId = R.string.response_text_tentative;
        }
        return textId;
    }

    public boolean isSelected(Uri uri) {
        // False whenever the map has not been created yet.
        return mSelectedStatus != null && mSelectedStatus.containsKey(uri);
    }

    /**
     * Looks up every child view once per inflated row; the casts require the row layout to contain
     * these ids with these view types.
     */
    class ViewHolder {
        SwipeLayout     mSwipeLayout;
        LinearLayout    mContentLayout;

        RelativeLayout  mSubjectLineLayout;
        CheckBox        mCheckbox;
        ImageView       mUnreadState;
        TextView        mSender;
        TextView        mDate;
        ImageView       mPaperclip;
        ImageView       mFlag;
        TextView        mSubject;
        ImageView       mImportance;
        ImageView       mMeetingStatusIcon;
        TextView        mMeetingStatusText;
        ImageView       mReplyState;
        ImageView       mSendingStateIcon;
        TextView        mSendingStateText;
        TextView        mSnippet;

        LinearLayout    mSwipeActionView;
        SwipeActionView mActionDelete;
        SwipeActionView mActionFlag;
        SwipeActionView mActionCancelFlag;
        SwipeActionView mActionRead;
        SwipeActionView mActionUnread;
        SwipeActionView mActionResend;

        ViewHolder(View view) {
            mSwipeLayout = (SwipeLayout) view.findViewById(R.id.conversation_item_swipelayout);
            mContentLayout = (LinearLayout) view.findViewById(R.id.conversation_content_layout);
            mSubjectLineLayout = (RelativeLayout) view.findViewById(R.id.conversation_subject_line_layout);
            mCheckbox = (CheckBox) view.findViewById(R.id.checkbox);
            mUnreadState = (ImageView) view.findViewById(R.id.unread_state);
            mSender = (TextView) view.findViewById(R.id.senders);
            mDate = (TextView) view.findViewById(R.id.date);
            mPaperclip = (ImageView) view.findViewById(R.id.paperclip);
            mFlag = (ImageView) view.findViewById(R.id.flag);
            mSubject = (TextView) view.findViewById(R.id.subject);
            mImportance = (ImageView) view.findViewById(R.id.importance);
            mMeetingStatusIcon = (ImageView) view.findViewById(R.id.meeting_status_icon);
            mMeetingStatusText = (TextView) view.findViewById(R.id.meeting_status_text);
            mReplyState = (ImageView) view.findViewById(R.id.reply_state);
            mSendingStateIcon = (ImageView) view.findViewById(R.id.sending_state_icon);
            mSendingStateText = (TextView) view.findViewById(R.id.sending_state_text);
            mSnippet = (TextView) view.findViewById(R.id.snippet);

            mSwipeActionView = (LinearLayout) view.findViewById(R.id.swipe_action_view);
            mActionDelete = (SwipeActionView) view.findViewById(R.id.conversation_action_delete);
            mActionFlag = (SwipeActionView) view.findViewById(R.id.conversation_action_flag);
            mActionCancelFlag = (SwipeActionView) view.findViewById(R.id.conversation_action_cancel_flag);
            mActionRead = (SwipeActionView) view.findViewById(R.id.conversation_action_read);
            mActionUnread = (SwipeActionView) view.findViewById(R.id.conversation_action_unread);
            mActionResend = (SwipeActionView) view.findViewById(R.id.conversation_action_resend);
        }
    }

    /**
     * Receives the conversation of a tapped row, but only while rows are clickable.
     */
    public interface ConversationClickListener {
        void onConversationClick(BmConversation bmConversation);
    }

    /**
     * Receives the conversation of a long-pressed row.
     */
    public interface ConversationLongClickListener {
        void onConversationLongClick(BmConversation bmConversation);
    }

    /**
     * Each method takes a list; swipe buttons pass a single conversation, while a caller can pass
     * getSelectedConversations for batch actions.
     */
    public interface ConversationActionListener {
        void onConversationDelete(List<BmConversation> bmConversations);
        void onConversationFlag(List<BmConversation> bmConversations);
        void onConversationCancelFlag(List<BmConversation> bmConversations);
        void onConversationRead(List<BmConversation> bmConversations);
        void onConversationUnread(List<BmConversation> bmConversations);
        void onConversationResend(List<BmConversation> bmConversations);
    }

    /**
     * Receives each row's swipe open or close event, forwarded unchanged from its SwipeLayout.
     */
    public interface ConversationItemSwipeStateListener {
        void onSwipeState(boolean isOpen);
    }
}
