package com.obvivex.tordara.imsdk.store.db.dao.helper;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.event.calendar.NSCalendarAssistantToImEvent;
import com.obvivex.tordara.base.event.channel.NSChannelToImEvent;
import com.obvivex.tordara.base.event.moments.NSMomentsToImEvent;
import com.obvivex.tordara.base.event.notice.NSNoticeToImEvent;
import com.obvivex.tordara.base.event.todo.NSToDoToImEvent;
import com.obvivex.tordara.base.net.gettodolist.bean.NSAloneAppMessageInfo;
import com.obvivex.tordara.im.R;
import com.obvivex.tordara.imsdk.event.NSessionFailureEvent;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSDraftMessageInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretDraftMessageInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIThreadInfoDao;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSTopContactsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The conversation list table (NSITHREAD_INFO; the secret subclass runs the same logic on its own
 * table). One row per chat, kept up to date from the messages, plus the rows of the system apps
 * (9001 notices, 9002 to-dos, 9003 moments, 9004 channels, 9005 calendar assistant, and to-do
 * apps of their own); ongoing meetings (9010) are held in memory only. The list adapter listens
 * through registerObserver.
 */
public class NSConversationSqlManager extends NSIMDaoHelper<NSIThreadInfo> {

    public static final String TAG = NSConversationSqlManager.class.getName();
    private static NSConversationSqlManager mInstance;

    public static final long SESSION_NOTICE = 9001L;
    public static final long SESSION_TODO = 9002L;
    public static final long SESSION_MOMENTS = 9003L;
    public static final long SESSION_CHANNEL = 9004L;
    public static final long SESSION_CALENDAR = 9005L;
    public static final long SESSION_MEETING = 9010L;
    /** To-do apps of their own get session ids from 9100 to 9998 (9999 is a real IM account). */
    private static final long SESSION_ALONE_APP_BASE = 9100L;
    private static final long SESSION_SYSTEM_MAX = 9998L;

    /** extend25: "1" marks a conversation the user removed from the list. */
    private static final String HIDDEN = "1";

    /** Ongoing meetings shown on top of the list, not stored. */
    protected List<NSIThreadInfo> meetingThreadList = new ArrayList<>();

    /** The session of the chat that is open, -1 when none. */
    private long currectSessionId = -1;

    protected NSConversationSqlManager(boolean init) {
        NSIMDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    @Override
    protected AbstractDao initDao() {
        return NSIMDaoMasterHelper.getInstance().getDao(NSIThreadInfo.class);
    }

    @Override
    public void resetDao() {
        mInstance = null;
        meetingThreadList.clear();
    }

    /**
     * An instance whose dao is still missing (database not open yet) is rebuilt on the next call.
     */
    public static NSConversationSqlManager getInstance() {
        if (mInstance == null || mInstance.dao == null) {
            synchronized (NSConversationSqlManager.class) {
                mInstance = new NSConversationSqlManager(true);
            }
        }
        return mInstance;
    }

    //region table plumbing

    private boolean isSecretStore() {
        return dao instanceof NSSecretIThreadInfoDao;
    }

    private boolean ready() {
        return dao != null && !resetDao;
    }

    private Property p(String name) {
        for (Property property : dao.getProperties()) {
            if (property.name.equals(name)) {
                return property;
            }
        }
        throw new IllegalArgumentException("no column " + name);
    }

    private QueryBuilder<NSIThreadInfo> qb() {
        return dao.queryBuilder();
    }

    private NSIThreadInfo newThreadInfo() {
        return isSecretStore() ? new NSSecretIThreadInfo() : new NSIThreadInfo();
    }

    private static boolean isSystemSession(long sessionId) {
        return sessionId >= SESSION_NOTICE && sessionId <= SESSION_SYSTEM_MAX;
    }

    private static boolean isHidden(NSIThreadInfo info) {
        return HIDDEN.equals(info.getExtend25());
    }

    private void save(NSIThreadInfo info) {
        if (info.getId() < 0) {
            insert(info);
        } else {
            update(info);
        }
    }

    //endregion

    //region reads of the list

    public NSIThreadInfo querySessionById(long sessionId) {
        if (!ready()) {
            return null;
        }
        List<NSIThreadInfo> list = qb().where(p("thread_sessionId").eq(sessionId)).limit(1).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    public NSIThreadInfo getNSIThreadInfo(long sessionId) {
        return querySessionById(sessionId);
    }

    /**
     * The rows the conversation list shows: pinned first (latest pinned on top), then by the time
     * of the last message; ongoing meetings come before all of them.
     */
    public List<NSIThreadInfo> getAllSessionList() {
        List<NSIThreadInfo> result = new ArrayList<>();
        if (!ready()) {
            return result;
        }
        for (NSIThreadInfo info : qb().list()) {
            if (!isHidden(info)) {
                if (info.getSessionType() == NSIThreadInfo.SESSION_TYPE_GROUP_CHAT) {
                    // a group's first message may come before its info; the group's name once known
                    NSGroupInfo group = NSGroupSqlManager.getInstance().getGroupInfoById(info.getThread_sessionId());
                    if (group != null && NSIMStringUtils.areNotEmpty(group.getDisplayName())) {
                        info.setSessionName(group.getDisplayName());
                    }
                }
                result.add(info);
            }
        }
        Collections.sort(result, new Comparator<NSIThreadInfo>() {
            @Override
            public int compare(NSIThreadInfo a, NSIThreadInfo b) {
                if (a.getIsTop() != b.getIsTop()) {
                    return a.getIsTop() == 1 ? -1 : 1;
                }
                if (a.getIsTop() == 1 && a.getSticktime() != b.getSticktime()) {
                    return Long.compare(b.getSticktime(), a.getSticktime());
                }
                return Long.compare(b.getDateTime(), a.getDateTime());
            }
        });
        result.addAll(0, meetingThreadList);
        return result;
    }

    /**
     * Chat conversations only (no system apps, no meetings), latest first; for forwarding.
     */
    public List<NSIThreadInfo> getAllChatSessionList() {
        List<NSIThreadInfo> result = new ArrayList<>();
        for (NSIThreadInfo info : getAllSessionList()) {
            if (!isSystemSession(info.getThread_sessionId())) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * The one-to-one chats most recently used, at most maxSize.
     */
    public List<NSIThreadInfo> getCommonContact(int maxSize) {
        if (!ready()) {
            return new ArrayList<>();
        }
        return qb().where(p("sessionType").eq(NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT))
                .orderDesc(p("dateTime")).limit(maxSize).list();
    }

    /**
     * The sessions whose messages come from the IM server (for offline sync and recounts).
     */
    public List<Long> getAllImSessionId() {
        List<Long> ids = new ArrayList<>();
        if (!ready()) {
            return ids;
        }
        for (NSIThreadInfo info : qb().list()) {
            if (!isSystemSession(info.getThread_sessionId())) {
                ids.add(info.getThread_sessionId());
            }
        }
        return ids;
    }

    public void setCurrectSessionId(long sessionId) {
        currectSessionId = sessionId;
    }

    public long getCurrectSessionId() {
        return currectSessionId;
    }

    //endregion

    //region rows from messages

    /**
     * Fills the session fields of a (new) row from a message: id, type and the name to show.
     */
    public void processSessionName(NSIMCommNormalMessage msg, NSIThreadInfo info) {
        long sessionId = NSIMUtil.getSessionId(msg);
        info.setThread_sessionId(sessionId);
        if (msg.getIsgroup() == 1) {
            info.setSessionType(NSIThreadInfo.SESSION_TYPE_GROUP_CHAT);
            NSGroupInfo group = NSGroupSqlManager.getInstance().getGroupInfoById(sessionId);
            String name = group != null ? group.getDisplayName() : msg.getReceivername();
            info.setSessionName(name);
        } else {
            info.setSessionType(NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT);
            if (msg.getSender() == NSIMGlobal.getInstance().getmAccountid()) {
                info.setSessionName(msg.getReceivername());
            } else {
                info.setSessionName(msg.getSendername());
            }
        }
    }

    /**
     * Puts a message's summary on its conversation row (creating the row, showing a removed one
     * again); a received unread message raises the unread count unless its chat is open.
     */
    public void updateSessionByMessage(NSIMCommNormalMessage msg) {
        if (!ready() || msg == null) {
            return;
        }
        long sessionId = msg.getSessionId() > 0 ? msg.getSessionId() : NSIMUtil.getSessionId(msg);
        NSIThreadInfo info = querySessionById(sessionId);
        boolean isNew = info == null;
        if (isNew) {
            info = newThreadInfo();
            processSessionName(msg, info);
        } else if (NSIMStringUtils.isEmpty(info.getSessionName())) {
            processSessionName(msg, info);
        }
        info.setThread_sessionId(sessionId);
        info.setExtend25("0");
        boolean newer = isNew || msg.getTime() >= info.getDateTime() || msg.getMsgid() == 0 || msg.getMessagebodytype() == 33;
        if (newer) {
            info.setMessagebodytype(msg.getMessagebodytype());
            info.setText(summaryOf(msg));
            info.setDateTime(msg.getTime() > 0 ? msg.getTime() : System.currentTimeMillis());
            info.setSender(msg.getSender());
            info.setSenderName(msg.getSendername());
            info.setSendStatus(msg.getSend_status());
            info.setBoxType(msg.getBox_type());
            info.setLastReceiveTime(System.currentTimeMillis());
            if (msg.getReceiverPositionLevel() > 0) {
                info.setReceiverPositionLevel(msg.getReceiverPositionLevel());
            }
        }
        if (msg.getBox_type() == 1 && msg.getRead_status() == 1 && msg.getId() >= 0 && sessionId != currectSessionId) {
            info.setUnreadCount(info.getUnreadCount() + 1);
        }
        save(info);
        notifyChanged(sessionId, false);
    }

    /**
     * What the list shows of a message: text as it is, other kinds by their label.
     */
    private String summaryOf(NSIMCommNormalMessage msg) {
        switch (msg.getMessagebodytype()) {
            case 26:
                // a tip reads after who did it, as the chat puts it (NSChatMsgViewAdapter)
                if (msg.getSender() == NSIMGlobal.getInstance().getmAccountid()) {
                    return NSIMUtil.getString(R.string.ns_im_message_revise_you) + msg.getContent();
                }
                return (msg.getIsgroup() == 1 ? msg.getSendername() : NSIMUtil.getString(R.string.ns_im_message_revise_other)) + msg.getContent();
            case 1:
            case 33:
                return msg.getContent();
            case 2:
            case 27:
                return NSIMUtil.getString(R.string.ns_im_session_summary_image);
            case 3:
            case 16:
                return NSIMUtil.getString(R.string.ns_im_session_summary_file);
            case 4:
                return NSIMUtil.getString(R.string.ns_im_session_summary_voice);
            case 5:
                return NSIMUtil.getString(R.string.ns_im_session_summary_location);
            case 13:
            case 15:
                return NSIMUtil.getString(R.string.ns_im_session_summary_video);
            case 29:
                return NSIMUtil.getString(R.string.ns_im_session_summary_vcard);
            case 30:
                return NSIMUtil.getString(R.string.ns_im_session_summary_link);
            case 32:
                return NSIMUtil.getString(R.string.ns_im_session_summary_groupnotice);
            default:
                return NSContentParser.getMimeType(msg) == NSContentParser.MIME_TXT ? msg.getContent()
                        : NSIMUtil.getString(R.string.ns_im_session_summary_message);
        }
    }

    /**
     * After messages of a session were deleted, the row shows the newest one left (or nothing).
     */
    void refreshSessionLastMessage(long sessionId, List<NSIMCommNormalMessage> newest) {
        NSIThreadInfo info = querySessionById(sessionId);
        if (info == null) {
            return;
        }
        if (newest != null && newest.size() > 0) {
            info.setText(summaryOf(newest.get(0)));
            info.setMessagebodytype(newest.get(0).getMessagebodytype());
        } else {
            info.setText("");
            info.setMessagebodytype(1);
        }
        update(info);
    }

    void setUnreadCount(long sessionId, int count) {
        NSIThreadInfo info = querySessionById(sessionId);
        if (info != null && info.getUnreadCount() != count) {
            info.setUnreadCount(count);
            update(info);
        }
    }

    void clearSessionContent(long sessionId) {
        refreshSessionLastMessage(sessionId, null);
        setChattingSessionRead(sessionId);
    }

    public void setChattingSessionRead(long sessionId) {
        NSIThreadInfo info = querySessionById(sessionId);
        if (info != null && info.getUnreadCount() != 0) {
            info.setUnreadCount(0);
            update(info);
            notifyChanged(sessionId, false);
        }
    }

    public void updateGroupSessionName(NSGroupInfo groupInfo) {
        NSIThreadInfo info = querySessionById(groupInfo.getGroupid());
        if (info != null) {
            info.setSessionName(groupInfo.getDisplayName());
            update(info);
            notifyChanged(info.getThread_sessionId(), false);
        }
    }

    /**
     * Copies the position levels of frequent contacts onto their one-to-one rows.
     */
    public void processThreadInfoMemberPositionLevel(List<NSTopContactsInfo> contacts) {
        if (!ready() || contacts == null) {
            return;
        }
        for (NSTopContactsInfo contact : contacts) {
            NSIThreadInfo info = querySessionById(contact.getMemberid());
            if (info != null && info.getSessionType() == NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT) {
                try {
                    info.setReceiverPositionLevel(Integer.valueOf(contact.getPositionLevel()));
                    update(info);
                } catch (NumberFormatException ignored) {
                    // no level known for this contact
                }
            }
        }
        notifyDataChanged();
    }

    /**
     * A session with an expiry time (extend19) becomes unusable once the server time passes it;
     * the changed rows are posted so an open chat can lock its input.
     */
    public void updateSessionAvailability(long serverTime) {
        if (!ready()) {
            return;
        }
        List<NSIThreadInfo> changed = new ArrayList<>();
        for (NSIThreadInfo info : qb().list()) {
            if (info.getExtend19() == null || info.getExtend19() <= 0) {
                continue;
            }
            boolean available = serverTime < info.getExtend19();
            if (available != info.isAvailable()) {
                info.setAvailable(available);
                update(info);
                changed.add(info);
            }
        }
        if (changed.size() > 0) {
            notifyDataChanged();
            EventBus.getDefault().post(new NSessionFailureEvent(changed));
        }
    }

    //endregion

    //region user actions on rows

    /**
     * Pins or unpins a conversation.
     */
    public void setMessageTop(NSIThreadInfo threadInfo) {
        NSIThreadInfo info = querySessionById(threadInfo.getThread_sessionId());
        if (info == null) {
            info = threadInfo;
        }
        if (info.getIsTop() == 1) {
            info.setIsTop(0);
            info.setSticktime(0);
        } else {
            info.setIsTop(1);
            info.setSticktime(System.currentTimeMillis());
        }
        threadInfo.setIsTop(info.getIsTop());
        threadInfo.setSticktime(info.getSticktime());
        save(info);
        notifyChanged(info.getThread_sessionId(), false);
    }

    /**
     * Removes a conversation from the list (its messages stay); a new message shows it again.
     */
    public void hideSession(long sessionId) {
        NSIThreadInfo info = querySessionById(sessionId);
        if (info != null) {
            info.setExtend25(HIDDEN);
            info.setUnreadCount(0);
            update(info);
            notifyChanged(sessionId, false);
        }
    }

    public void delSession(long sessionId) {
        if (!ready()) {
            return;
        }
        qb().where(p("thread_sessionId").eq(sessionId)).buildDelete().executeDeleteWithoutDetachingEntities();
        detachAll();
        notifyDataChanged();
    }

    public void delSessions(List<Long> sessionIds) {
        if (!ready() || sessionIds == null) {
            return;
        }
        for (Long sessionId : sessionIds) {
            qb().where(p("thread_sessionId").eq(sessionId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        detachAll();
        notifyDataChanged();
    }

    public void clearAllSession() {
        deleteAll();
        meetingThreadList.clear();
    }

    //endregion

    //region drafts

    /**
     * Keeps the unsent text of a chat (an empty draft removes it) and marks the row, so the list
     * shows the draft.
     */
    public void saveDraftInfoToSessionTable(long sessionId, String sessionName, String draft, int isGroup) {
        if (!ready()) {
            return;
        }
        NSDraftMessageSqlManager drafts = isSecretStore() ? NSSecretDraftMessageSqlManager.getInstance() : NSDraftMessageSqlManager.getInstance();
        NSIThreadInfo info = querySessionById(sessionId);
        if (NSIMStringUtils.isEmpty(draft)) {
            drafts.deleteDraftMessageBySessionId(sessionId);
            if (info != null && NSIMStringUtils.areNotEmpty(info.getExtend4())) {
                info.setExtend4("");
                update(info);
                notifyChanged(sessionId, false);
            }
            return;
        }
        NSDraftMessageInfo draftInfo = isSecretStore() ? new NSSecretDraftMessageInfo() : new NSDraftMessageInfo();
        draftInfo.setSessionId(sessionId);
        draftInfo.setSessionName(sessionName);
        draftInfo.setDateTime(System.currentTimeMillis());
        draftInfo.setMessageContent(draft);
        draftInfo.setSender(NSIMGlobal.getInstance().getmAccountid());
        draftInfo.setSendername(NSIMGlobal.getInstance().getLoginUserName());
        draftInfo.setExtend20(isGroup);
        drafts.saveDraftMessage(draftInfo);
        if (info == null) {
            info = newThreadInfo();
            info.setThread_sessionId(sessionId);
            info.setSessionName(sessionName);
            info.setSessionType(isGroup == 1 ? NSIThreadInfo.SESSION_TYPE_GROUP_CHAT : NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT);
            info.setDateTime(System.currentTimeMillis());
            info.setText("");
        }
        info.setExtend25("0");
        info.setExtend4(draft);
        save(info);
        notifyChanged(sessionId, false);
    }

    /**
     * The chat took its draft back into the input box; the row stops showing it.
     */
    public void loadDraftMessage(long sessionId) {
        NSIThreadInfo info = querySessionById(sessionId);
        if (info != null && NSIMStringUtils.areNotEmpty(info.getExtend4())) {
            info.setExtend4("");
            update(info);
            notifyChanged(sessionId, false);
        }
    }

    //endregion

    //region system-app rows

    private NSIThreadInfo systemRow(long sessionId, int nameRes) {
        NSIThreadInfo info = querySessionById(sessionId);
        if (info == null) {
            info = newThreadInfo();
            info.setThread_sessionId(sessionId);
            info.setSessionType(NSIThreadInfo.SESSION_TYPE_SYSTEM_NOTICE);
        }
        info.setSessionName(NSIMUtil.getString(nameRes));
        info.setExtend25("0");
        return info;
    }

    public void refreshNoticeToImEvent(NSNoticeToImEvent event) {
        if (!ready() || event == null) {
            return;
        }
        NSIThreadInfo info = systemRow(SESSION_NOTICE, R.string.ns_im_session_notice);
        info.setText(event.getTitle());
        if (event.getTimestamp() > 0) {
            info.setDateTime(event.getTimestamp());
        }
        info.setUnreadCount(event.getNumber());
        save(info);
        notifyChanged(SESSION_NOTICE, false);
    }

    public void refreshToDoToImEvent(NSToDoToImEvent event) {
        if (!ready() || event == null) {
            return;
        }
        NSIThreadInfo info = systemRow(SESSION_TODO, R.string.ns_im_session_todo);
        info.setText(event.getTitle());
        if (event.getTimestamp() > 0) {
            info.setDateTime(event.getTimestamp());
        }
        info.setUnreadCount(event.getNumber());
        save(info);
        if (event.getAloneAppMessageInfos() != null) {
            for (NSAloneAppMessageInfo app : event.getAloneAppMessageInfos()) {
                if (app.getNsAloneAppInfo() == null) {
                    continue;
                }
                long sessionId = aloneAppSessionId(app.getNsAloneAppInfo().getAppid());
                NSIThreadInfo row = querySessionById(sessionId);
                if (row == null) {
                    row = newThreadInfo();
                    row.setThread_sessionId(sessionId);
                    row.setSessionType(NSIThreadInfo.SESSION_TYPE_SYSTEM_NOTICE);
                }
                row.setSessionName(app.getNsAloneAppInfo().getAppname());
                row.setExtend5(JSON.toJSONString(app.getNsAloneAppInfo()));
                row.setExtend25("0");
                row.setText(app.getTitle());
                if (app.getTimestamp() > 0) {
                    row.setDateTime(app.getTimestamp());
                }
                row.setUnreadCount(app.getNumber());
                save(row);
            }
        }
        notifyDataChanged();
    }

    /**
     * A stable session id for a to-do app of its own, from 9100 to 9998.
     */
    private static long aloneAppSessionId(String appId) {
        int hash = appId == null ? 0 : appId.hashCode();
        return SESSION_ALONE_APP_BASE + Math.abs(hash % (int) (SESSION_SYSTEM_MAX - SESSION_ALONE_APP_BASE + 1));
    }

    public void refreshMomentsToImEvent(NSMomentsToImEvent event) {
        if (!ready() || event == null) {
            return;
        }
        NSIThreadInfo info = systemRow(SESSION_MOMENTS, R.string.ns_im_session_moments);
        info.setText(event.getContent());
        if (event.getTimestamp() > 0) {
            info.setDateTime(event.getTimestamp());
            info.setUnreadCount(info.getUnreadCount() + 1);
        }
        save(info);
        notifyChanged(SESSION_MOMENTS, false);
    }

    public void refreshChannelToImEvent(NSChannelToImEvent event) {
        if (!ready() || event == null) {
            return;
        }
        NSIThreadInfo info = systemRow(SESSION_CHANNEL, R.string.ns_im_session_channel);
        info.setText(event.getTitle());
        if (event.getTimestamp() > 0) {
            info.setDateTime(event.getTimestamp());
            info.setUnreadCount(info.getUnreadCount() + 1);
        }
        save(info);
        notifyChanged(SESSION_CHANNEL, false);
    }

    public void refreshCalendarAssistantImEvent(NSCalendarAssistantToImEvent event) {
        if (!ready() || event == null) {
            return;
        }
        NSIThreadInfo info = systemRow(SESSION_CALENDAR, R.string.ns_im_session_calendar);
        info.setText(event.getTitle());
        if (event.getTimestamp() > 0) {
            info.setDateTime(event.getTimestamp());
        }
        if (event.isNewMessage()) {
            info.setUnreadCount(info.getUnreadCount() + 1);
        }
        save(info);
        notifyChanged(SESSION_CALENDAR, false);
    }

    private void clearUnread(long sessionId) {
        NSIThreadInfo info = querySessionById(sessionId);
        if (info != null && info.getUnreadCount() != 0) {
            info.setUnreadCount(0);
            update(info);
            notifyChanged(sessionId, false);
        }
    }

    public void clearDingyhUnread() {
        clearUnread(SESSION_CHANNEL);
    }

    public void clearClendarUnread() {
        clearUnread(SESSION_CALENDAR);
    }

    public void clearQuanziUnread() {
        clearUnread(SESSION_MOMENTS);
    }

    //endregion

    //region meetings

    public void setMeetingThreadList(List<NSIThreadInfo> meetings) {
        meetingThreadList.clear();
        if (meetings != null) {
            meetingThreadList.addAll(meetings);
        }
    }

    public void clearMeetingList() {
        meetingThreadList.clear();
    }

    //endregion
}
