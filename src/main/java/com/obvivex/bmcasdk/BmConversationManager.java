package com.obvivex.bmcasdk;

import android.app.LoaderManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obvivex.bemail.conversation.ConversationListLoaderImpl;
import com.obvivex.bemail.conversation.ConversationStatusImpl;
import com.obvivex.bemail.conversation.ConversationUtils;
import com.obvivex.emailcommon.mail.MeetingInfo;
import com.obvivex.emailcommon.mail.PackedString;
import com.obvivex.mail.browse.ConversationCursor;
import com.obvivex.mail.compose.ComposeActivity;
import com.obvivex.mail.providers.Conversation;
import com.obvivex.mail.providers.ParticipantInfo;
import com.obvivex.mail.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 这是一个邮件会话的管理类,提供了一些会话操作API. <br/>
 * 邮件会话包含了会话列表、标记已读、标记星标、删除、重发等操作<br/>
 * 这个类不需要实例化,所有的API用{@code public static}修饰 <br/>
 */
public final class BmConversationManager {

    /**
     * 会话列表加载完成及重置时的回调
     */
    public interface LoaderCallbacks {
        void onLoadFinished(Cursor cursor);

        void onLoaderReset();
    }

    /**
     * 创建会话列表{@code ConversationCursor}, 并注册回调<br/>
     * 在不使用{@code ConversationCursor}时要使用{@code destroyConversationListLoader}销毁
     *
     * @param loaderManager        LoaderManager 用来管理ConversationCursor
     * @param conversationListUri  邮件列表的URI
     * @param callbacks            callbacks的回调
     * @throws IllegalArgumentException loaderManager不能为空
     * @throws IllegalArgumentException conversationListUri不能为空
     * @throws IllegalArgumentException callbacks不能为空
     */
    public static void initConversationListLoader(LoaderManager loaderManager, final Uri conversationListUri,
                                                  final LoaderCallbacks callbacks) {
        // These null checks run before the account check, so a caller passing bad arguments gets
        // IllegalArgumentException even when no account is set up.
        if (loaderManager == null) {
            throw new IllegalArgumentException("参数loaderManager不能为空");
        }
        if (conversationListUri == null) {
            throw new IllegalArgumentException("参数conversationListUri不能为空");
        }
        if (callbacks == null) {
            throw new IllegalArgumentException("参数callbacks不能为空");
        }
        // Throws IllegalStateException when BmAccountManager.isSetup() is false, so no loader is
        // created until an account exists.
        checkAccountStatus();
        // The loader stays registered with this LoaderManager until destroyConversationListLoader
        // is called with the same manager.
        ConversationListLoaderImpl.initLoader(loaderManager, conversationListUri, callbacks);
    }

    /**
     * 重新创建会话列表{@code ConversationCursor}, 并注册回调<br/>
     *
     * @param loaderManager        LoaderManager 用来管理ConversationCursor
     * @param conversationListUri  邮件列表的URI
     * @param callbacks            callbacks的回调
     * @throws IllegalArgumentException loaderManager不能为空
     * @throws IllegalArgumentException conversationListUri不能为空
     * @throws IllegalArgumentException callbacks不能为空
     */
    public static void restartConversationListLoader(LoaderManager loaderManager, final Uri conversationListUri,
                                                     final LoaderCallbacks callbacks) {
        if (loaderManager == null) {
            throw new IllegalArgumentException("参数loaderManager不能为空");
        }
        if (conversationListUri == null) {
            throw new IllegalArgumentException("参数conversationListUri不能为空");
        }
        if (callbacks == null) {
            throw new IllegalArgumentException("参数callbacks不能为空");
        }
        // Restarting needs the same account precondition as creating, because a new
        // ConversationCursor is built from the given URI.
        checkAccountStatus();
        ConversationListLoaderImpl.restartLoader(loaderManager, conversationListUri, callbacks);
    }

    /**
     * 销毁创建会话列表{@code ConversationCursor}, 并注销回调<br/>
     *
     * @param loaderManager LoaderManager 用来管理ConversationCursor
     * @throws IllegalArgumentException loaderManager不能为空
     */
    public static void destroyConversationListLoader(LoaderManager loaderManager) {
        // Destroying needs no account check, so cleanup still works after the account state
        // changes.
        if (loaderManager == null) {
            throw new IllegalArgumentException("参数loaderManager不能为空");
        }
        // This must be paired with initConversationListLoader on the same framework LoaderManager;
        // the support variant has its own destroy method.
        ConversationListLoaderImpl.destroyLoader(loaderManager);
    }

    /**
     * 创建会话列表{@code ConversationCursor}, 并注册回调<br/>
     * 在不使用{@code ConversationCursor}时要使用{@code destroyConversationListSupportLoader}销毁
     *
     * @param supportLoaderManager LoaderManager 用来管理ConversationCursor
     * @param conversationListUri  邮件列表的URI
     * @param callbacks            callbacks的回调
     * @throws IllegalArgumentException supportLoaderManager不能为空
     * @throws IllegalArgumentException conversationListUri不能为空
     * @throws IllegalArgumentException callbacks不能为空
     */
    public static void initConversationListSupportLoader(android.support.v4.app.LoaderManager supportLoaderManager, final Uri conversationListUri,
                                                         final LoaderCallbacks callbacks) {
        // This mirrors initConversationListLoader for the support-library LoaderManager, and the
        // two kinds of manager are not interchangeable.
        if (supportLoaderManager == null) {
            throw new IllegalArgumentException("参数supportLoaderManager不能为空");
        }
        if (conversationListUri == null) {
            throw new IllegalArgumentException("参数conversationListUri不能为空");
        }
        if (callbacks == null) {
            throw new IllegalArgumentException("参数callbacks不能为空");
        }
        // The same account precondition applies as in the framework-loader variant.
        checkAccountStatus();
        ConversationListLoaderImpl.initSupportLoader(supportLoaderManager, conversationListUri, callbacks);
    }

    /**
     * 重新创建会话列表{@code ConversationCursor}, 并注册回调<br/>
     *
     * @param supportLoaderManager LoaderManager 用来管理ConversationCursor
     * @param conversationListUri  邮件列表的URI
     * @param callbacks            callbacks的回调
     * @throws IllegalArgumentException supportLoaderManager不能为空
     * @throws IllegalArgumentException conversationListUri不能为空
     * @throws IllegalArgumentException callbacks不能为空
     */
    public static void restartConversationListSupportLoader(android.support.v4.app.LoaderManager supportLoaderManager, final Uri conversationListUri,
                                                            final LoaderCallbacks callbacks) {
        // This is the support-library counterpart of restartConversationListLoader, with the same
        // argument and account rules.
        if (supportLoaderManager == null) {
            throw new IllegalArgumentException("参数supportLoaderManager不能为空");
        }
        if (conversationListUri == null) {
            throw new IllegalArgumentException("参数conversationListUri不能为空");
        }
        if (callbacks == null) {
            throw new IllegalArgumentException("参数callbacks不能为空");
        }
        checkAccountStatus();
        ConversationListLoaderImpl.restartSupportLoader(supportLoaderManager, conversationListUri, callbacks);
    }

    /**
     * 销毁创建会话列表{@code ConversationCursor}, 并注销回调<br/>
     *
     * @param supportLoaderManager LoaderManager 用来管理ConversationCursor
     * @throws IllegalArgumentException supportLoaderManager不能为空
     */
    public static void destroyConversationListSupportLoader(android.support.v4.app.LoaderManager supportLoaderManager) {
        // Destroying needs no account check, so cleanup still works after the account state
        // changes.
        if (supportLoaderManager == null) {
            throw new IllegalArgumentException("参数supportLoaderManager不能为空");
        }
        // This must be paired with initConversationListSupportLoader on the same support
        // LoaderManager.
        ConversationListLoaderImpl.destroySupportLoader(supportLoaderManager);
    }

    /**
     * getTotalCount <br>
     * <p/>
     *
     * @param cursor cursor
     * @return int int
     * @throws IllegalArgumentException
     */
    public static int getTotalCount(final Cursor cursor) {
        // Only a ConversationCursor carries a total count. A null cursor also fails this
        // instanceof test and is rejected with IllegalArgumentException, not NullPointerException.
        if (!(cursor instanceof ConversationCursor)) {
            throw new IllegalArgumentException("参数cursor不符合要求");
        }
        return ((ConversationCursor) cursor).getTotalCount();
    }

    /**
     * 创建邮件 <br>
     * <p/>
     *
     * @param context context
     * @throws IllegalArgumentException
     */
    public static void compose(Context context) {
        // A null context is rejected before the account check, so argument errors take precedence
        // over account state.
        if (context == null) {
            throw new IllegalArgumentException("参数context不能为空");
        }
        checkAccountStatus();
        // The null second argument is passed through unchanged to ComposeActivity.
        ComposeActivity.compose(context, null);
    }

    /**
     * 通过邮件地址创建邮件 <br>
     * <p/>
     *
     * @param context
     * @param toAddress
     * @throws IllegalArgumentException
     */
    public static void composeToAddress(Context context, String toAddress) {
        if (context == null) {
            throw new IllegalArgumentException("参数context不能为空");
        }
        // toAddress is not validated here; null or empty values go straight to ComposeActivity.
        checkAccountStatus();
        ComposeActivity.composeToAddress(context, null, toAddress);
    }

    /**
     * 通过附件创建邮件 <br>
     * <p/>
     *
     * @param context
     * @param attachments
     * @throws UnsupportedOperationException
     */
    public static void composeWithFiles(Context context, ArrayList<Uri> attachments) {
        // This overload always throws UnsupportedOperationException, whatever the arguments.
        throw new UnsupportedOperationException();
    }

    /**
     * 通过包含邮件地址的URI创建邮件 <br>
     * <p/>
     *
     * @param context
     * @param mailToUri
     * @throws IllegalArgumentException
     */
    public static void composeMailto(Context context, Uri mailToUri) {
        if (context == null) {
            throw new IllegalArgumentException("参数context不能为空");
        }
        checkAccountStatus();
        // mailToUri is not validated here; a null value goes straight to ComposeActivity.
        ComposeActivity.composeMailto(context, null, mailToUri);
    }

    /**
     * 编辑草稿邮件 <br>
     * <p/>
     *
     * @param context
     * @param conversation
     * @throws IllegalArgumentException
     */
    public static synchronized void editDraft(Context context, BmConversation conversation) {
        if (context == null) {
            throw new IllegalArgumentException("参数context不能为空");
        }
        if (conversation == null) {
            throw new IllegalArgumentException("参数conversation不能为空");
        }
        // Passes the wrapped Conversation, so the draft is identified by the data copied from the
        // cursor row when the BmConversation was built.
        ComposeActivity.editDraftConversation(context, null, conversation.mConversation);
    }

    /**
     * Open a conversation. <br>
     * <p/>
     *
     * @param context
     * @param loaderManager
     * @param folder
     * @param conversation
     * @throws IllegalArgumentException
     */
    public static synchronized void openConversation(Context context, LoaderManager loaderManager,
                                                     BmFolderManager.BmFolder folder, BmConversation conversation) {
        // The argument checks run in order context, loaderManager, folder, conversation, and the
        // first null found decides the message.
        if (context == null) {
            throw new IllegalArgumentException("参数context不能为空");
        }
        if (loaderManager == null) {
            throw new IllegalArgumentException("参数loaderManager不能为空");
        }
        if (folder == null) {
            throw new IllegalArgumentException("参数folder不能为空");
        }
        if (conversation == null) {
            throw new IllegalArgumentException("参数conversation不能为空");
        }
        checkAccountStatus();
        // Uses the folder's full URI together with the conversation, so the opened view is tied to
        // the folder the conversation was listed in.
        ConversationUtils.openConversation(context, loaderManager, folder.mFolder.folderUri.fullUri,
            conversation.mConversation);
    }

    /**
     * Open a conversation. <br>
     * <p/>
     *
     * @param context
     * @param supportLoaderManager
     * @param folder
     * @param conversation
     * @throws IllegalArgumentException
     */
    public static synchronized void openConversation(Context context, android.support.v4.app.LoaderManager supportLoaderManager,
                                                     BmFolderManager.BmFolder folder, BmConversation conversation) {
        if (context == null) {
            throw new IllegalArgumentException("参数context不能为空");
        }
        if (supportLoaderManager == null) {
            // The message names loaderManager even though this parameter is the support-library
            // manager.
            throw new IllegalArgumentException("参数loaderManager不能为空");
        }
        if (folder == null) {
            throw new IllegalArgumentException("参数folder不能为空");
        }
        if (conversation == null) {
            throw new IllegalArgumentException("参数conversation不能为空");
        }
        checkAccountStatus();
        // This is the support-library counterpart of the overload above, with the same argument
        // rules.
        ConversationUtils.openConversation(context, supportLoaderManager, folder.mFolder.folderUri.fullUri,
            conversation.mConversation);
    }

    /**
     * markRead <br>
     * <p/>
     *
     * @param targets
     * @param cursor
     * @throws IllegalArgumentException
     */
    public static synchronized void markRead(Collection<BmConversation> targets, Cursor cursor) {
        // An empty collection passes these checks and is handed on as an empty list; only a null
        // collection is rejected.
        if (targets == null) {
            throw new IllegalArgumentException("参数targets不能为null");
        }
        // The cursor must be the ConversationCursor produced by this class's loaders; a plain
        // Cursor or null is rejected.
        if (!(cursor instanceof ConversationCursor)) {
            throw new IllegalArgumentException("参数cursor不符合要求");
        }
        checkAccountStatus();
        // true marks the conversations read; markUnread calls the same method with false.
        ConversationStatusImpl.markConversationsRead(getConcreteConversations(targets),
            (ConversationCursor) cursor, true);
    }

    /**
     * markUnread <br>
     * <p/>
     *
     * @param targets
     * @param cursor
     * @throws IllegalArgumentException
     */
    public static synchronized void markUnread(Collection<BmConversation> targets, Cursor cursor) {
        if (targets == null) {
            throw new IllegalArgumentException("参数targets不能为null");
        }
        if (!(cursor instanceof ConversationCursor)) {
            throw new IllegalArgumentException("参数cursor不符合要求");
        }
        checkAccountStatus();
        // false marks the conversations unread through the same call that markRead uses.
        ConversationStatusImpl.markConversationsRead(getConcreteConversations(targets),
            (ConversationCursor) cursor, false);
    }

    /**
     * flag <br>
     * <p/>
     *
     * @param targets
     * @param cursor
     * @throws IllegalArgumentException
     */
    public static synchronized void flag(Collection<BmConversation> targets, Cursor cursor) {
        if (targets == null) {
            throw new IllegalArgumentException("参数targets不能为null");
        }
        if (!(cursor instanceof ConversationCursor)) {
            throw new IllegalArgumentException("参数cursor不符合要求");
        }
        checkAccountStatus();
        // true sets the flag (star); unflag calls the same method with false.
        ConversationStatusImpl.flagConversations(getConcreteConversations(targets),
            (ConversationCursor) cursor, true);
    }

    /**
     * unflag <br>
     * <p/>
     *
     * @param targets
     * @param cursor
     * @throws IllegalArgumentException
     */
    public static synchronized void unflag(Collection<BmConversation> targets, Cursor cursor) {
        if (targets == null) {
            throw new IllegalArgumentException("参数targets不能为null");
        }
        if (!(cursor instanceof ConversationCursor)) {
            throw new IllegalArgumentException("参数cursor不符合要求");
        }
        checkAccountStatus();
        // false clears the flag through the same call that flag uses.
        ConversationStatusImpl.flagConversations(getConcreteConversations(targets),
            (ConversationCursor) cursor, false);
    }

    /**
     * delete <br>
     * <p/>
     *
     * @param targets
     * @param cursor
     * @throws IllegalArgumentException
     */
    public static synchronized void delete(Collection<BmConversation> targets, Cursor cursor) {
        if (targets == null) {
            throw new IllegalArgumentException("参数targets不能为null");
        }
        if (!(cursor instanceof ConversationCursor)) {
            throw new IllegalArgumentException("参数cursor不符合要求");
        }
        checkAccountStatus();
        // The targets are unwrapped to Conversation objects before deletion; their order follows
        // the iteration order of targets.
        ConversationStatusImpl.deleteConversations(getConcreteConversations(targets),
            (ConversationCursor) cursor);
    }

    /**
     * resend <br>
     * <p/>
     *
     * @param targets
     * @param cursor
     * @throws IllegalArgumentException
     */
    public static synchronized void resend(Collection<BmConversation> targets, Cursor cursor) {
        if (targets == null) {
            throw new IllegalArgumentException("参数targets不能为null");
        }
        if (!(cursor instanceof ConversationCursor)) {
            throw new IllegalArgumentException("参数cursor不符合要求");
        }
        checkAccountStatus();
        // Resending uses the same null, cursor and account preconditions as the other status
        // operations.
        ConversationStatusImpl.resendConversations(getConcreteConversations(targets), (ConversationCursor) cursor
        );
    }

    /**
     * 将发件箱中的邮件移至草稿箱
     * <p/>
     *
     * @param targets
     * @param cursor
     * @throws IllegalArgumentException
     */
    public static synchronized void moveOutboxMessageToDrafts(Collection<BmConversation> targets, Cursor cursor) {
        if (targets == null) {
            throw new IllegalArgumentException("参数targets不能为null");
        }
        if (!(cursor instanceof ConversationCursor)) {
            throw new IllegalArgumentException("参数cursor不符合要求");
        }
        checkAccountStatus();
        // The targets are unwrapped the same way as for the other status operations before being
        // moved.
        ConversationStatusImpl.moveOutboxMessageToDrafts(
            getConcreteConversations(targets),
            (ConversationCursor) cursor);
    }

    /**
     * clearNotificationsForCursor <br>
     * <p/>
     *
     * @param cursor
     */
    public static void clearNotificationsForCursor(Cursor cursor) {
        // There is no account check here, so notifications can be cleared without an account being
        // set up.
        if (!(cursor instanceof ConversationCursor)) {
            throw new IllegalArgumentException("参数cursor不符合要求");
        }
        // The two flags are passed to Utils.setConversationCursorVisibility as given; this method
        // adds no handling of its own.
        Utils.setConversationCursorVisibility(cursor, true, false);
    }

    /**
     * checkAccountStatus <br>
     * <p/>
     *
     * @throws IllegalStateException
     */
    private static void checkAccountStatus() {
        // Shared precondition for every operation that reads or changes mail; it throws
        // IllegalStateException rather than returning a status.
        if (!BmAccountManager.isSetup()) {
            throw new IllegalStateException("账号没有初始化");
        }
    }

    /**
     * getConcreteConversations <br>
     * <p/>
     *
     * @param targets
     * @return Collection collection
     */
    private static Collection<Conversation> getConcreteConversations(Collection<BmConversation> targets) {
        // Builds a new list, so the caller's collection is never modified. Duplicates and order
        // are kept as given, and a null element fails with NullPointerException on the next lines.
        Collection<Conversation> conversations = new ArrayList<>();
        for (BmConversation target : targets) {
            conversations.add(target.mConversation);
        }
        return conversations;
    }

    /**
     * Meeting Class Type <br>
     */
    public interface MeetingClassType {

        /**
         * None <br>
         * <p/>
         */
        int NONE = 0;

        /**
         * Invite <br>
         * <p/>
         */
        int INVITE = 1;

        /**
         * Cancel <br>
         * <p/>
         */
        int CANCEL = 2;

        /**
         * Accept <br>
         * <p/>
         */
        int ACCEPT = 3;

        /**
         * Decline <br>
         * <p/>
         */
        int DECLINE = 4;

        /**
         * Tentative <br>
         * <p/>
         */
        int TENTATIVE = 5;
    }

    /**
     * Conversation Importance <br>
     */
    public interface ConversationImportance {

        /**
         * High <br>
         * <p/>
         */
        int HIGH = 2;

        /**
         * Normal <br>
         * <p/>
         */
        int NORMAL = 1;

        /**
         * Low <br>
         * <p/>
         */
        int LOW = 0;
    }

    /**
     * 会话的发送状态 <br>
     */
    public interface ConversationSendingState {

        /**
         * Other <br>
         * <p/>
         */
        int OTHER = 0;

        /**
         * Queued <br>
         * <p/>
         */
        int QUEUED = 1;

        /**
         * Sending <br>
         * <p/>
         */
        int SENDING = 2;

        /**
         * Sent <br>
         * <p/>
         */
        int SENT = 3;

        /**
         * Retrying <br>
         * <p/>
         */
        int RETRYING = 4;

        /**
         * Suspended <br>
         * <p/>
         */
        int SUSPENDED = 5;

        /**
         * Downloading Attachments <br>
         * <p/>
         */
        int DOWNLOADING_ATTACHMENTS = 6;

        /**
         * SEND_ERROR <br>
         * <p/>
         */
        int SEND_ERROR = -1;
    }

    /**
     * 会话参与者 <br>
     */
    public static final class BmParticipant {

        /**
         * ParticipantInfo <br>
         * <p/>
         */
        private ParticipantInfo mParticipantInfo;

        /**
         * BmParticipant <br>
         * <p/>
         */
        public BmParticipant(ParticipantInfo info) {
            // info is stored as given; if it is null, the getters below throw
            // NullPointerException.
            mParticipantInfo = info;
        }

        /**
         * getName <br>
         * <p/>
         *
         * @return String string
         */
        public String getName() {
            return mParticipantInfo.name;
        }

        /**
         * getEmail <br>
         * <p/>
         *
         * @return String string
         */
        public String getEmail() {
            return mParticipantInfo.email;
        }
    }

    /**
     * BmConversation <br>
     */
    public static final class BmConversation implements Parcelable {

        /**
         * The Constant CREATOR. <br>
         */
        public static final Parcelable.Creator<BmConversation> CREATOR = new Parcelable.ClassLoaderCreator<BmConversation>() {

            @Override
            public BmConversation createFromParcel(Parcel source) {
                // Without a ClassLoader, null is passed through and Conversation decides how to
                // read the parcel.
                return new BmConversation(source, null);
            }

            @Override
            public BmConversation createFromParcel(Parcel source, ClassLoader loader) {
                // The loader variant is used when Android supplies a ClassLoader, for example when
                // unparceling from a Bundle.
                return new BmConversation(source, loader);
            }

            @Override
            public BmConversation[] newArray(int size) {
                return new BmConversation[size];
            }
        };

        /**
         * Conversation
         */
        final Conversation mConversation;

        /**
         * BmConversation <br>
         * <p/>
         */
        public BmConversation(Cursor cursor) {
            // Reads the cursor's current row, so the cursor must already be positioned on a valid
            // row.
            mConversation = new Conversation(cursor);
        }

        /**
         * BmConversation <br>
         * <p/>
         */
        private BmConversation(Parcel p, ClassLoader loader) {
            // The parcel must hold data written by writeToParcel, which delegates entirely to
            // Conversation.
            mConversation = new Conversation(p, loader);
        }

        /**
         * getUri <br>
         * <p/>
         *
         * @return Uri uri
         */
        public Uri getUri() {
            return mConversation.uri;
        }

        /**
         * getSubject <br>
         * <p/>
         *
         * @return String string
         */
        public String getSubject() {
            return mConversation.subject;
        }

        /**
         * isRead <br>
         * <p/>
         *
         * @return boolean boolean
         */
        public boolean isRead() {
            return mConversation.read;
        }

        /**
         * getParticipantList <br>
         * <p/>
         *
         * @return List list
         */
        public List<BmParticipant> getParticipantList() {
            // conversationInfo is dereferenced directly; only the participant list itself may be
            // null.
            List<ParticipantInfo> participantInfos = mConversation.conversationInfo.participantInfos;
            if (participantInfos == null || participantInfos.size() == 0) {
                // A null or empty participant list returns an immutable empty list, while the else
                // branch returns a new mutable list.
                return Collections.emptyList();
            } else {
                List<BmParticipant> list = new ArrayList<>();
                for (ParticipantInfo info : participantInfos) {
                    list.add(new BmParticipant(info));
                }
                return list;
            }
        }

        /**
         * getDateMs <br>
         * <p/>
         *
         * @return long long
         */
        public long getDateMs() {
            return mConversation.dateMs;
        }

        /**
         * hasAttachments <br>
         * <p/>
         *
         * @return boolean boolean
         */
        public boolean hasAttachments() {
            return mConversation.hasAttachments;
        }

        /**
         * isFlagged <br>
         * <p/>
         *
         * @return boolean boolean
         */
        public boolean isFlagged() {
            return mConversation.flagged;
        }

        /**
         * getImportance <br>
         * <p/>
         *
         * @return int int
         */
        public int getImportance() {
            return mConversation.importance;
        }

        /**
         * getMeetingType <br>
         * <p/>
         *
         * @return int int
         */
        public int getMeetingType() {
            return mConversation.meetingClassType;
        }

        /**
         * isMeetingRequest <br>
         * <p/>
         *
         * @return boolean boolean
         */
        public boolean isMeetingRequest() {
            // Only INVITE counts as a request; CANCEL and the response types are reported by other
            // methods.
            return mConversation.meetingClassType == MeetingClassType.INVITE;
        }

        /**
         * isMeetingResponse <br>
         * <p/>
         *
         * @return boolean boolean
         */
        public boolean isMeetingResponse() {
            int type = mConversation.meetingClassType;
            // ACCEPT, DECLINE and TENTATIVE (3, 4, 5) are responses; NONE, INVITE and CANCEL are
            // not.
            return type == MeetingClassType.ACCEPT || type == MeetingClassType.DECLINE
                    || type == MeetingClassType.TENTATIVE;
        }

        /**
         * isMeetingCancelation <br>
         * <p/>
         *
         * @return boolean boolean
         */
        public boolean isMeetingCancelation() {
            return mConversation.meetingClassType == MeetingClassType.CANCEL;
        }

        /**
         * getMeetingResponseType <br>
         * <p/>
         *
         * @return int int
         * @throws IllegalStateException
         */
        public int getMeetingResponseType() {
            int type = mConversation.meetingClassType;
            // This uses the same set of types as isMeetingResponse, so calling isMeetingResponse
            // first avoids the exception.
            if (type == MeetingClassType.ACCEPT || type == MeetingClassType.DECLINE
                    || type == MeetingClassType.TENTATIVE) {
                return type;
            }
            // Callers get an exception rather than a sentinel value when the conversation is not a
            // meeting response.
            throw new IllegalStateException("not a meeting response");
        }

        /**
         * getMeetingWhenDesc <br>
         * <p/>
         *
         * @return String string
         * @throws IllegalStateException
         */
        public String getMeetingWhenDesc() {
            // Only NONE is refused, so INVITE, CANCEL and the responses all have a meeting time.
            if (mConversation.meetingClassType == MeetingClassType.NONE) {
                throw new IllegalStateException("cannot get meeting time");
            }
            // The application context is used for formatting, so BmApplicationManager must be
            // initialised before this is called.
            return MeetingInfo.getWhen(mConversation.meetingInfo, false,
                    BmApplicationManager.getInstance().getAppContext());
        }

        /**
         * getMeetingLocation <br>
         * <p/>
         *
         * @return String string
         * @throws IllegalStateException
         */
        public String getMeetingLocation() {
            int meetingClassType = mConversation.meetingClassType;
            if (meetingClassType != MeetingClassType.NONE) {
                PackedString info = new PackedString(mConversation.meetingInfo);
                // The location is read from the packed meeting info under the key "LOC".
                String location = info.get("LOC");
                // A missing or empty location is returned as "" rather than null.
                return TextUtils.isEmpty(location) ? "" : location;
            } else {
                // A conversation without a meeting throws here instead of returning an empty
                // location.
                throw new IllegalStateException("cannot get meeting location");
            }
        }

        /**
         * getSendingState <br>
         * <p/>
         *
         * @return int int
         */
        public int getSendingState() {
            return mConversation.sendingState;
        }

        /**
         * isReplied <br>
         * <p/>
         *
         * @return boolean boolean
         */
        public boolean isReplied() {
            // bit 4 of convFlags marks a replied conversation
            return (mConversation.convFlags & 4)
                    == 4;
        }

        /**
         * isForwarded <br>
         * <p/>
         *
         * @return boolean boolean
         */
        public boolean isForwarded() {
            // bit 8 of convFlags marks a forwarded conversation
            return (mConversation.convFlags & 8)
                    == 8;
        }

        /**
         * isSending <br>
         * <p/>
         *
         * @return boolean boolean
         */
        public boolean isSending() {
            // Only SENDING counts; QUEUED, RETRYING and the other states return false.
            return mConversation.sendingState == ConversationSendingState.SENDING;
        }

        /**
         * getSnippet <br>
         * <p/>
         *
         * @return String string
         */
        public String getSnippet() {
            // conversationInfo is dereferenced directly, and the first snippet is returned as
            // stored, possibly null.
            return mConversation.conversationInfo.firstSnippet;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int describeContents() {
            // Parceling is delegated entirely to Conversation, so the wire format is exactly
            // Conversation's own.
            return mConversation.describeContents();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // CREATOR reads this data back through the Conversation(Parcel, ClassLoader)
            // constructor, so both sides must stay in step.
            mConversation.writeToParcel(dest, flags);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return mConversation.toString();
        }
    }
}
