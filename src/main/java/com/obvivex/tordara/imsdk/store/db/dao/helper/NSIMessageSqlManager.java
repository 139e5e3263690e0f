package com.obvivex.tordara.imsdk.store.db.dao.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.obvivex.tordara.imsdk.event.NSRefreshFileProgressMessageEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshNewSecretMessageTipsEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshProgressMessageEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshSysMessageEvent;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.model.NSSystemConfig;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.bean.NSSecretMsgTipsInfo;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIMCommNormalMessageDao;
import com.obvivex.tordara.db.storage.NSOnMessageChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONObject;

/**
 * The chat message table (NSIMCOMM_NORMAL_MESSAGE; the secret subclass runs the same logic on the
 * secret table). It stores sent and received messages, keeps the conversation rows in step, marks
 * reads and revokes, and tells the open chat (registered observers) what changed.
 *
 * Rows are ordered by their local id, which grows with arrival; lists for the chat are newest
 * first, as NSChatMsgViewAdapter keeps them.
 */
public class NSIMessageSqlManager extends NSIMDaoHelper<NSIMCommNormalMessage> {

    public static final String TAG = NSIMessageSqlManager.class.getName();
    private static NSIMessageSqlManager mInstance;

    /** read_status of a received message not read yet, and of a read one. */
    private static final int UNREAD = 1;
    private static final int READ = 2;
    /** box_type of received and sent messages. */
    private static final int BOX_RECEIVED = 1;
    private static final int BOX_SENT = 2;
    /** messagebodytype of a revoke tip. */
    private static final int BODY_REVOKED = 33;

    private static final String NOTIFY_CHANNEL = "im_message";

    protected NSIMessageSqlManager(boolean init) {
        NSIMDaoMasterHelper.getInstance().addCrudHelper(this);
    }

    @Override
    protected AbstractDao initDao() {
        return NSIMDaoMasterHelper.getInstance().getDao(NSIMCommNormalMessage.class);
    }

    @Override
    public void resetDao() {
        mInstance = null;
    }

    /**
     * An instance whose dao is still missing (database not open yet) is rebuilt on the next call.
     */
    public static NSIMessageSqlManager getInstance() {
        if (mInstance == null || mInstance.dao == null) {
            synchronized (NSIMessageSqlManager.class) {
                mInstance = new NSIMessageSqlManager(true);
            }
        }
        return mInstance;
    }

    //region table plumbing

    private boolean isSecretStore() {
        return dao instanceof NSSecretIMCommNormalMessageDao;
    }

    /**
     * The conversation table that goes with this message table.
     */
    protected NSConversationSqlManager conversations() {
        return isSecretStore() ? NSSecretConversationSqlManager.getInstance() : NSConversationSqlManager.getInstance();
    }

    /**
     * The named column of this store's table (the normal and secret tables have the same columns
     * but distinct Property objects, and a query only takes its own table's).
     */
    private Property p(String name) {
        for (Property property : dao.getProperties()) {
            if (property.name.equals(name)) {
                return property;
            }
        }
        throw new IllegalArgumentException("no column " + name);
    }

    private QueryBuilder<NSIMCommNormalMessage> qb() {
        return dao.queryBuilder();
    }

    /**
     * The secret table stores NSSecretIMCommNormalMessage rows; a plain message headed there is
     * copied into one.
     */
    protected NSIMCommNormalMessage toStoreEntity(NSIMCommNormalMessage m) {
        if (!isSecretStore() || m instanceof NSSecretIMCommNormalMessage) {
            return m;
        }
        NSSecretIMCommNormalMessage s = new NSSecretIMCommNormalMessage(m.getId(), m.getType(), m.getTerminalType(),
                m.getAccountid(), m.getSkey(), m.getMsgid(), m.getTime(), m.getReceiveTime(), m.getLocalseq(),
                m.getSender(), m.getSendername(), m.getSessionId(), m.getReceivername(), m.getOwnThreadId(),
                m.getReceiver(), m.getIsgroup(), m.getMime(), m.getPrimsg(), m.getEncrypt(), m.getExtend(),
                m.getContent(), m.getSend_status(), m.getBox_type(), m.getRead_status(), m.getExtend1(),
                m.getExtend2(), m.getExtend3(), m.getExtend4(), m.getExtend5(), m.getExtend6(), m.getExtend7(),
                m.getExtend8(), m.getExtend9(), m.getExtend10(), m.getExtend11(), m.getExtend12(), m.getExtend13(),
                m.getExtend14(), m.getExtend15(), m.getExtend16(), m.getExtend17(), m.getExtend18(), m.getExtend19(),
                m.getExtend20(), m.getExtend21(), m.getExtend22(), m.getExtend23(), m.getExtend24(), m.getExtend25(),
                m.getExtend26(), m.getExtend27(), m.getLocalpath(), m.getMessagebodytype(), m.getDuration(),
                m.getIsplay(), m.getIsread(), m.getMessagestate(), m.getThumbnaillocalpath(),
                m.getThumbnailremotepath(), m.getFilename(), m.getFilelength(), m.getRemotepath(),
                m.getMediadownloadstatus(), m.getProgress(), m.getLoadedsize(), m.getOtherIsRead(),
                m.getFileIsRead(), m.getIsServerRead());
        return s;
    }

    private boolean ready() {
        return dao != null && !resetDao;
    }

    /**
     * Deletes by key, so a message object of either class fits either table.
     */
    public void delete(NSIMCommNormalMessage entity) {
        if (!ready() || entity == null || entity.getId() < 0) {
            return;
        }
        dao.deleteByKey(entity.getId());
    }

    //endregion

    //region insert and update

    /**
     * Stores one message (sent or received) unless a row with the same server message id is
     * already there, updates its conversation and tells the open chat. isShowNotifaction is true
     * for messages from the network.
     */
    public void insertIMessage(NSIMCommNormalMessage msg, boolean isShowNotifaction) {
        if (!ready() || msg == null) {
            return;
        }
        if (msg.getMsgid() > 0 && getMessageInfoById(msg.getMsgid()) != null) {
            return;
        }
        NSIMCommNormalMessage entity = toStoreEntity(msg);
        entity.setId(-1);
        long rowId = insert(entity);
        msg.setId(rowId);
        conversations().updateSessionByMessage(msg);
        List<Long> sessions = new ArrayList<>();
        sessions.add(msg.getSessionId());
        notifyChanged(sessions, isShowNotifaction);
    }

    /**
     * Stores a batch of offline messages grouped by session; the last of each session updates its
     * conversation.
     */
    public void insertIMessage(HashMap<Long, List<NSIMCommNormalMessage>> sessionMessages) {
        if (!ready() || sessionMessages == null) {
            return;
        }
        List<Long> sessions = new ArrayList<>();
        for (Map.Entry<Long, List<NSIMCommNormalMessage>> entry : sessionMessages.entrySet()) {
            NSIMCommNormalMessage last = null;
            for (NSIMCommNormalMessage msg : entry.getValue()) {
                if (msg.getMsgid() > 0 && getMessageInfoById(msg.getMsgid()) != null) {
                    continue;
                }
                NSIMCommNormalMessage entity = toStoreEntity(msg);
                entity.setId(-1);
                msg.setId(insert(entity));
                last = msg;
                if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_IMAGE
                        || NSContentParser.getMimeType(msg) == NSContentParser.MIME_VOICE) {
                    NSIMUtil.NSImDownload(msg);
                }
            }
            if (last != null) {
                conversations().updateSessionByMessage(last);
                sessions.add(entry.getKey());
            }
        }
        if (sessions.size() > 0) {
            notifyChanged(sessions, true);
        }
    }

    /**
     * Writes a changed message. With isNotify the open chat redraws its row; without, only the
     * progress of an upload or download is reported.
     */
    public void updateMessage(NSIMCommNormalMessage msg, boolean isNotify) {
        if (!ready() || msg == null || msg.getId() < 0) {
            return;
        }
        update(toStoreEntity(msg));
        if (isNotify) {
            notifyChanged(msg, false);
        } else {
            EventBus.getDefault().post(new NSRefreshProgressMessageEvent(msg));
        }
        if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_FILE) {
            int result = msg.getMediadownloadstatus() == 2 ? 0 : (msg.getMediadownloadstatus() == 1 ? 5202 : -1);
            long size = NSContentParser.getDocument(msg).filesize;
            long loaded = msg.getLoadedsize() > 0 ? msg.getLoadedsize() : (long) (msg.getProgress() * size / 100);
            EventBus.getDefault().post(new NSRefreshFileProgressMessageEvent(result, loaded, size, msg));
        }
    }

    /**
     * A group message everyone has read keeps its read status, so later draws need no query.
     */
    public void updateGroupMessageReadStatus(NSIMCommNormalMessage msg) {
        if (!ready() || msg == null || msg.getId() < 0) {
            return;
        }
        update(toStoreEntity(msg));
    }

    /**
     * Turns the revoked message (by server id) into a revoke tip; the revoke command itself is
     * not kept.
     */
    public void updateRevoke(long msgid, NSIMCommNormalMessage revokeMsg, String tipMessage) {
        if (!ready()) {
            return;
        }
        NSIMCommNormalMessage target = getMessageInfoById(msgid);
        if (target == null) {
            return;
        }
        target.setContent(tipMessage);
        target.setMessagebodytype(BODY_REVOKED);
        target.setMime(NSContentParser.SMIME_TXT);
        target.setRead_status(READ);
        update(target);
        conversations().updateSessionByMessage(target);
        notifyUpdateRevokeChanged(msgid);
        notifyChanged(target, false);
    }

    //endregion

    //region queries

    public NSIMCommNormalMessage getMessageInfoById(long msgid) {
        if (!ready()) {
            return null;
        }
        List<NSIMCommNormalMessage> list = qb().where(p("msgid").eq(msgid)).limit(1).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    public NSIMCommNormalMessage queryIMessageByMessageId(long msgid) {
        return getMessageInfoById(msgid);
    }

    /**
     * One page of a session's messages, newest first, starting offset rows from the newest.
     */
    public List<NSIMCommNormalMessage> getPersonMessageList(long sessionId, int offset, int pageSize) {
        if (!ready()) {
            return new ArrayList<>();
        }
        return qb().where(p("sessionId").eq(sessionId)).orderDesc(p("id")).offset(offset).limit(pageSize).list();
    }

    /**
     * The messages of a session from the found one (local id) up to the newest, plus one page of
     * older ones, newest first.
     */
    public List<NSIMCommNormalMessage> searchMessageListByMessageId(int id, long sessionId, int pageSize) {
        if (!ready()) {
            return new ArrayList<>();
        }
        List<NSIMCommNormalMessage> list = qb().where(p("sessionId").eq(sessionId), p("id").ge(id)).orderDesc(p("id")).list();
        list.addAll(qb().where(p("sessionId").eq(sessionId), p("id").lt(id)).orderDesc(p("id")).limit(pageSize).list());
        return list;
    }

    /**
     * The messages of a session newer than the given local id, newest first.
     */
    public List<NSIMCommNormalMessage> getIandfromtimeList(long sessionId, long fromId, int limit) {
        if (!ready()) {
            return new ArrayList<>();
        }
        QueryBuilder<NSIMCommNormalMessage> builder = qb().where(p("sessionId").eq(sessionId), p("id").gt(fromId)).orderDesc(p("id"));
        if (limit > 0) {
            builder.limit(limit);
        }
        return builder.list();
    }

    private WhereCondition unreadOf(long sessionId) {
        return qb().and(p("sessionId").eq(sessionId), p("box_type").eq(BOX_RECEIVED), p("read_status").eq(UNREAD));
    }

    public NSIMCommNormalMessage getFirstUnreadMsg(long sessionId) {
        if (!ready()) {
            return null;
        }
        List<NSIMCommNormalMessage> list = qb().where(unreadOf(sessionId)).orderAsc(p("id")).limit(1).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    public int sumUnreadMsgCount(long sessionId) {
        if (!ready()) {
            return 0;
        }
        return (int) qb().where(unreadOf(sessionId)).count();
    }

    public long getMaxmsgId() {
        if (!ready()) {
            return 0;
        }
        List<NSIMCommNormalMessage> list = qb().orderDesc(p("msgid")).limit(1).list();
        return list.size() > 0 ? list.get(0).getMsgid() : 0;
    }

    public long getMaxmsgIdBySession(long sessionId) {
        if (!ready()) {
            return 0;
        }
        List<NSIMCommNormalMessage> list = qb().where(p("sessionId").eq(sessionId), p("send_status").eq(0))
                .orderDesc(p("msgid")).limit(1).list();
        return list.size() > 0 ? list.get(0).getMsgid() : 0;
    }

    /**
     * The image messages of a session (including cloud images), oldest first, for the gallery.
     */
    public List<NSIMCommNormalMessage> queryImageIMessageListAesBySessionid(long sessionId) {
        if (!ready()) {
            return new ArrayList<>();
        }
        return qb().where(p("sessionId").eq(sessionId),
                qb().or(p("mime").eq(NSContentParser.SMIME_IMAGE), p("mime").eq(NSContentParser.SMIME_CLOUDIMAGE)),
                p("messagebodytype").notEq(BODY_REVOKED))
                .orderAsc(p("id")).list();
    }

    /**
     * The file messages of a session whose name holds the text (all of them for empty text),
     * newest first.
     */
    public List<NSIMCommNormalMessage> queryByFileNameAndSession(long sessionId, String fileName) {
        if (!ready()) {
            return new ArrayList<>();
        }
        List<NSIMCommNormalMessage> list = qb().where(p("sessionId").eq(sessionId),
                qb().or(p("mime").eq(NSContentParser.SMIME_FILE), p("mime").eq(NSContentParser.SMIME_CLOUDFILE)),
                p("messagebodytype").notEq(BODY_REVOKED))
                .orderDesc(p("id")).list();
        if (NSIMStringUtils.isEmpty(fileName)) {
            return list;
        }
        List<NSIMCommNormalMessage> result = new ArrayList<>();
        String key = fileName.toLowerCase();
        for (NSIMCommNormalMessage msg : list) {
            String name = msg.getFilename();
            if (name != null && name.toLowerCase().contains(key)) {
                result.add(msg);
            }
        }
        return result;
    }

    /**
     * Text messages of all sessions holding the keyword, grouped by session (the session with the
     * newest hit first, each list newest first).
     */
    public Map<Long, List<NSIMCommNormalMessage>> queryByKeyword(String keyword) {
        Map<Long, List<NSIMCommNormalMessage>> result = new LinkedHashMap<>();
        if (!ready() || NSIMStringUtils.isEmpty(keyword)) {
            return result;
        }
        List<NSIMCommNormalMessage> list = qb().where(p("mime").eq(NSContentParser.SMIME_TXT),
                p("messagebodytype").notEq(BODY_REVOKED), p("content").like("%" + keyword + "%"))
                .orderDesc(p("id")).list();
        for (NSIMCommNormalMessage msg : list) {
            msg.setKeyWord(keyword);
            List<NSIMCommNormalMessage> session = result.get(msg.getSessionId());
            if (session == null) {
                session = new ArrayList<>();
                result.put(msg.getSessionId(), session);
            }
            session.add(msg);
        }
        return result;
    }

    /**
     * Text messages of one session holding the keyword, newest first.
     */
    public List<NSIMCommNormalMessage> queryByKeywordAndSession(long sessionId, String keyword) {
        if (!ready() || NSIMStringUtils.isEmpty(keyword)) {
            return new ArrayList<>();
        }
        List<NSIMCommNormalMessage> list = qb().where(p("sessionId").eq(sessionId), p("mime").eq(NSContentParser.SMIME_TXT),
                p("messagebodytype").notEq(BODY_REVOKED), p("content").like("%" + keyword + "%"))
                .orderDesc(p("id")).list();
        for (NSIMCommNormalMessage msg : list) {
            msg.setKeyWord(keyword);
        }
        return list;
    }

    //endregion

    //region reads

    /**
     * Marks the received messages of a session up to maxmsgid as read here. The read time starts
     * the burn countdown of secret messages.
     */
    public void setSessionMessageReaded(long sessionId, long maxmsgid) {
        if (!ready()) {
            return;
        }
        List<NSIMCommNormalMessage> list = qb().where(unreadOf(sessionId)).list();
        long now = System.currentTimeMillis();
        List<NSIMCommNormalMessage> changed = new ArrayList<>();
        for (NSIMCommNormalMessage msg : list) {
            if (maxmsgid <= 0 || msg.getMsgid() <= maxmsgid) {
                msg.setRead_status(READ);
                msg.setExtend13(1);
                msg.setExtend10(now);
                changed.add(msg);
            }
        }
        if (changed.size() > 0) {
            update(changed);
            notifyChanged(sessionId, false);
        }
    }

    /**
     * Someone read up to maxmsgid: in a one-to-one chat my messages to them are marked read by
     * the other side; in a group the reader's position is kept for the read counts.
     */
    public void receiverSelMsgRead(long accountid, long sessionid, long maxmsgid, long timestamp, int isgroup) {
        if (!ready()) {
            return;
        }
        long me = NSIMGlobal.getInstance().getmAccountid();
        if (isgroup == 1) {
            NSGroupSqlManager.getInstance().updateGropReadUserMsgid(sessionid, accountid, maxmsgid, timestamp);
            // as the open chat takes them: the session, the read time, the last id read, the box of mine
            notifySessionReaded(sessionid, timestamp, maxmsgid, BOX_SENT);
            return;
        }
        if (accountid == me) {
            // Read on another device of mine: my unread received messages of that chat are read.
            setSessionMessageReaded(sessionid, maxmsgid);
            conversations().setChattingSessionRead(sessionid);
            return;
        }
        // The reader's chat with me is my session with them.
        markSentRead(accountid, maxmsgid);
        notifySessionReaded(accountid, timestamp, maxmsgid, BOX_SENT);
    }

    private void markSentRead(long sessionId, long maxmsgid) {
        List<NSIMCommNormalMessage> list = qb().where(p("sessionId").eq(sessionId), p("box_type").eq(BOX_SENT),
                p("otherIsRead").eq(0), p("msgid").le(maxmsgid)).list();
        long now = System.currentTimeMillis();
        for (NSIMCommNormalMessage msg : list) {
            msg.setOtherIsRead(1);
            msg.setRead_status(READ);
            msg.setExtend13(1);
            msg.setExtend10(now);
        }
        if (list.size() > 0) {
            update(list);
        }
    }

    /**
     * Read positions from the offline sync, three lists by session: how far I read each session
     * (on any device) and how far the other side read my messages.
     */
    public void processMessageReadedTimes(List<Long> sessions, List<Long> readedTimes, List<Long> senderReadedTimes) {
        if (!ready() || sessions == null) {
            return;
        }
        for (int i = 0; i < sessions.size(); i++) {
            long sessionId = sessions.get(i);
            if (readedTimes != null && i < readedTimes.size() && readedTimes.get(i) > 0) {
                setSessionMessageReaded(sessionId, readedTimes.get(i));
                if (sumUnreadMsgCount(sessionId) == 0) {
                    conversations().setChattingSessionRead(sessionId);
                }
            }
            if (senderReadedTimes != null && i < senderReadedTimes.size() && senderReadedTimes.get(i) > 0) {
                markSentRead(sessionId, senderReadedTimes.get(i));
            }
        }
        notifyChanged(sessions, true);
    }

    //endregion

    //region conversation list hooks

    /**
     * Recounts every conversation's unread messages and asks the system-app entries to refresh.
     */
    public void refreshImListSysmessageAndUnreadMessage() {
        if (ready()) {
            NSConversationSqlManager conv = conversations();
            List<Long> sessionIds = conv.getAllImSessionId();
            for (Long sessionId : sessionIds) {
                conv.setUnreadCount(sessionId, sumUnreadMsgCount(sessionId));
            }
            conv.notifyDataChanged();
        }
        refreshSysMessage();
    }

    public void refreshSysMessage() {
        EventBus.getDefault().post(new NSRefreshSysMessageEvent());
    }

    /**
     * Shows a system notification for a message from someone else when its chat is not open or
     * the app is in the background.
     */
    public void processNotification(NSIMCommNormalMessage msg, String type, String title, String content, JSONObject param) {
        Context context = NSIMGlobal.getInstance().getContext();
        if (context == null || msg == null || msg.getSender() == NSIMGlobal.getInstance().getmAccountid()) {
            return;
        }
        long sessionId = NSIMUtil.getSessionId(msg);
        if (NSIMUtil.isRunningForeground() && conversations().getCurrectSessionId() == sessionId) {
            return;
        }
        String notifyTitle = NSIMStringUtils.areNotEmpty(title) ? title
                : (msg.getIsgroup() == 1 && NSIMStringUtils.areNotEmpty(msg.getReceivername()) ? msg.getReceivername() : msg.getSendername());
        String notifyText = NSIMStringUtils.areNotEmpty(content) ? content
                : (isSecretStore() ? "" : NSContentParser.getDisplayContent(msg));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFY_CHANNEL, NOTIFY_CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFY_CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notifyTitle)
                .setContentText(notifyText)
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(android.app.PendingIntent.getActivity(context, (int) sessionId, launch,
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? android.app.PendingIntent.FLAG_IMMUTABLE : 0)));
        }
        manager.notify((int) sessionId, builder.build());
    }

    //endregion

    //region deletes

    public void deleteSessionMessage(long sessionId) {
        if (!ready()) {
            return;
        }
        qb().where(p("sessionId").eq(sessionId)).buildDelete().executeDeleteWithoutDetachingEntities();
        notifyDeleteChanged(sessionId);
    }

    /**
     * Clears a chat's history (chat settings) and empties its conversation row.
     */
    public void deleteChattingMessage(long sessionId) {
        deleteSessionMessage(sessionId);
        conversations().clearSessionContent(sessionId);
    }

    public void clearAllMessage() {
        deleteAll();
    }

    /**
     * Deletes the secret messages whose burn time ran out (read, then defaultDestroySecretChatTime
     * passed); sessionId -1 checks every session. True when any went.
     */
    public boolean clearOverdueSecretMsg(long sessionId) {
        if (!ready()) {
            return false;
        }
        QueryBuilder<NSIMCommNormalMessage> builder = qb().where(p("read_status").eq(READ), p("extend13").eq(1),
                p("send_status").notEq(-1));
        if (sessionId != -1) {
            builder.where(p("sessionId").eq(sessionId));
        }
        long deadline = System.currentTimeMillis() - NSIMGlobal.defaultDestroySecretChatTime;
        List<NSIMCommNormalMessage> overdue = new ArrayList<>();
        for (NSIMCommNormalMessage msg : builder.list()) {
            if (msg.getExtend10() != null && msg.getExtend10() > 0 && msg.getExtend10() <= deadline) {
                overdue.add(msg);
            }
        }
        if (overdue.size() == 0) {
            return false;
        }
        List<Long> sessions = new ArrayList<>();
        for (NSIMCommNormalMessage msg : overdue) {
            dao.deleteByKey(msg.getId());
            if (!sessions.contains(msg.getSessionId())) {
                sessions.add(msg.getSessionId());
            }
        }
        for (Long id : sessions) {
            conversations().refreshSessionLastMessage(id, getPersonMessageList(id, 0, 1));
        }
        notifyChanged(sessions, true);
        return true;
    }

    //endregion

    //region secret-chat tips

    /**
     * The red dot for new secret messages. action 1 recomputes the newest unread secret message;
     * 0 (secret list opened) and 3 (a secret chat opened) record that the user has seen them.
     */
    public void processOnClickSecretChatMaxUnReadMsgId(int action) {
        if (!ready()) {
            return;
        }
        List<NSIMCommNormalMessage> list = qb().where(p("box_type").eq(BOX_RECEIVED), p("read_status").eq(UNREAD))
                .orderDesc(p("msgid")).limit(1).list();
        long newest = list.size() > 0 ? list.get(0).getMsgid() : 0;
        NSSecretMsgTipsInfo tips = NSIMGlobal.getInstance().LoadMsgTipsInfo();
        tips.setNewUnReadMsgId(newest);
        if (action == 0 || action == 3) {
            long now = System.currentTimeMillis();
            tips.setUnOldReadMsgId(newest);
            tips.setLastClickTime(now);
            tips.setLastClickNewMsgId(newest);
            NSSystemConfig.instance().setLongConfig(NSSystemConfig.SysCfgItems.UNOLDREADMSGID, newest);
            NSSystemConfig.instance().setLongConfig(NSSystemConfig.SysCfgItems.LASTCLICKTIME, now);
        }
        NSIMGlobal.getInstance().setMsgTipsInfo(tips);
        EventBus.getDefault().postSticky(new NSRefreshNewSecretMessageTipsEvent(tips));
    }

    //endregion

    //region observers

    /**
     * The open chat listens for changes; it checks the session ids itself.
     */
    public void registerMsgObserver(NSOnMessageChange observer, long sessionId) {
        registerObserver(observer);
    }

    public void unregisterMsgObserver(NSOnMessageChange observer, long sessionId) {
        unregisterObserver(observer);
    }

    //endregion
}
