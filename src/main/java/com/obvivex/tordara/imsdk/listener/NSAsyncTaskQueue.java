/*
 * Runs one background thread that takes message tasks from a deque in arrival order and handles
 * each by its mode value. Mode 0 handles a list of online messages one at a time, mode 1 merges an
 * offline batch into per-session maps, and mode 2 writes a read receipt to the plain or secret
 * message store. Both message paths skip ids already seen in receiveMessage, sort app notices into
 * static per-type buckets, and forward each non-empty bucket to its module on a new thread. The
 * constructor starts the thread, add wakes it when it is waiting, and destroy interrupts it, after
 * which the dead action runs.
 */
package com.obvivex.tordara.imsdk.listener;

import com.obvivex.tordara.base.bean.NSSysappType;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperImpl;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.content.NSSysappContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.manage.NSMessageManger;
import com.obvivex.tordara.imsdk.store.msg.NSImMessageToOut;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 异步队列子线程处理
 */
public class NSAsyncTaskQueue<T extends NSAsyncTaskQueue.MessageTask> {
    private static final String TAG = "NSAsyncTaskQueue";
    /**
     * Holds ids of messages already taken by either path. An id is recorded before any filtering,
     * so a message delivered twice, or skipped the first time, is never processed again. Lookup is
     * a linear contains scan over every id stored so far.
     */
    public List<Long> receiveMessage = new ArrayList<Long>();// 已接收处理过的消息id

    private OnAllFinishListener mAllListener;

    /**
     * add appends at the tail and the loop polls from the head, so tasks are handled first in,
     * first out.
     */
    private LinkedBlockingDeque<T> mMessageQueue;//聊天消息队列
    /**
     * Besides running the loop, this thread object is the monitor that waiting() waits on and
     * add() notifies, so both sides must lock this same object.
     */
    private NSAsyncTaskQueue<T>.LoopThread mLooperThread; //聊天消息更新loopThread

    /**
     * Set through onThreadDead and run on the loop thread itself, once, after the loop sees the
     * interrupt flag.
     */
    private Runnable mThreadDeadAction;//消息更新线程销毁监听

    /**
     *消息更新队列线程监听
     */
    private class LoopThread extends Thread {
        @Override
        public void run() {
            // The loop ends only when the thread is interrupted. An exception thrown by a task is
            // caught in working, so it cannot end the loop.
            while (!isInterrupted()) {
                // The null check is defensive; the constructor always creates the queue before
                // starting the thread.
                if (mMessageQueue == null || mMessageQueue.isEmpty()) {
                    waiting();
                    continue;
                }
                // poll returns null rather than blocking if stop() cleared the queue after the
                // emptiness check, and that case falls back to waiting.
                T task = mMessageQueue.poll();
                if (task != null) {
                    working(task);
                } else {
                    waiting();
                }
            }
            // This runs after destroy() has interrupted the thread and the current task, if any,
            // has finished. Tasks still in the queue stay there unprocessed.
            if (mThreadDeadAction != null) {
                mThreadDeadAction.run();
            }
        }

        private void waiting() {
            // The size is checked again under the lock because add enqueues before taking this
            // lock. A task that arrived after the unlocked check in run is seen here, and the wait
            // is skipped.
            synchronized (mLooperThread) {
                if (mMessageQueue.size() <= 0) {
                    try {
                        // wait releases the monitor, which lets add enter its synchronized block
                        // and call notify.
                        mLooperThread.wait();
                    } catch (InterruptedException e) {
                        // The interrupt flag is set again here so the loop condition sees it.
                        if (e instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                        e.printStackTrace();
                    }
                }
            }
        }

        private void working(T task) {
            // A task that throws is dropped silently, and the loop moves on to the next task.
            try {

                // Any mode value other than 0, 1 or 2 leaves the task unhandled.
                if (task.isOnlineMessage() == 0) {
                    processOnlineMessage(task.getMsgs());
                }else if(task.isOnlineMessage() == 1){
                    processOfflineMsgs(task);
                }else if(task.isOnlineMessage() == 2){
                    processMessageReadStatus(task);
                }

            } catch (Exception e) {


            }
        }
    }

    /**
     * 新消息读回执处理
     * @param task
     */
    private void processMessageReadStatus(T task){
        // Both stores receive the same five receipt fields. Only the store is chosen by the flag.
        if(task.isSecretMsg()){
            NSSecretIMessageSqlManager.getInstance().receiverSelMsgRead(task.getAccountid(), task.getSessionid(),task.getMaxmsgid(),task.getTimestamp(),task.getIsgroup());
        }else{
            NSIMessageSqlManager.getInstance().receiverSelMsgRead(task.getAccountid(), task.getSessionid(),task.getMaxmsgid(),task.getTimestamp(),task.getIsgroup());
        }

    }

    /**
     * 离线消息处理
     * @param task
     */
    private void processOfflineMsgs(T task){
        List<NSIMCommNormalMessage> messages = task.getMsgs();
        // The arguments are positional lists. The task's senderreadedtimes, sessions and
        // readedtimes map to sglroomsendertimes, sglroomsessions and sglroomreadertimes, and the
        // private lists follow in the same way. Swapping any two lists would pair watermarks with
        // the wrong sessions. The false flag marks the batch as offline for the notice modules.
        thrradeOfficeMessage(messages,false,task.getSenderreadedtimes(),task.getSessions(),task.getReadedtimes(),task.getDeletedsessionids(),task.getPrisessionids(),task.getPrireadedtimes(),task.getPrisenderreadedtimes(),task.getPrideletedsessionids());

    }

    /**
     * 处理在线消息
     *
     * @param messages
     */
    private void processOnlineMessage(List<NSIMCommNormalMessage> messages) {

        // Each message is handled and posted on its own, unlike the offline path, which groups
        // messages by session first.
        for (final NSIMCommNormalMessage msg : messages) {

            // The id is added before the type filters below, so a filtered-out message is
            // remembered too.
            if (receiveMessage.contains(msg.getMsgid())) {
                continue;
            }
            receiveMessage.add(msg.getMsgid());

            // Read replies, RTX and remote-desktop messages are consumed here without being stored
            // or posted.
            if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_READREPLY || NSContentParser.getMimeType(msg) == NSContentParser.MIME_RTX || NSContentParser.getMimeType(msg) == NSContentParser.MIME_REMOTEDESKTOP) {
                continue;
            }

            if (NSIMUtil.messageIsMsgshow(msg)) {
                continue;
            }
            // Buckets are cleared for every message, so the forwarding triggered by this message
            // carries only this message.
            clearAppMessageCache();
            if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_REVISE) {

                // A revoke is applied immediately with the flag true. The offline path passes
                // false and applies revokes after its batch is posted.
                NSMessageManger.getInstance().message_Revoke(msg.getContent(),msg,true);
                continue;
            }

            // An app notice with empty content has nothing to parse into a bucket, so it is
            // dropped.
            if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_APPNOTICE && NSIMStringUtils.isEmpty(msg.getContent())) {
                continue;
            }

            // A single-chat system notice sent by the current account is ignored.
            if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_SYSNOTICE && msg.getIsgroup() == 0 && NSIMGlobal.getInstance().getmAccountid() == msg.getSender()) {
                continue;
            }
            // The one-element list goes through the three-argument processMessage. That call sorts
            // the message into a notice bucket if its type matches and forwards the buckets; the
            // list it fills is discarded.
            List<NSIMCommNormalMessage> singleMessageList = new ArrayList<>();
            singleMessageList.add(msg);
            processMessage(singleMessageList, new ArrayList<>(),true);
            // These status fields are set after the notice forwarding above. The notice module
            // therefore receives the message before it is marked sent and read.
            msg.setSend_status(0);
            msg.setMessagestate(0);
            // System notices get read status 2 and every other type gets 1, matching the offline
            // path.
            if(NSContentParser.getMimeType(msg) == NSContentParser.MIME_SYSNOTICE){
                msg.setRead_status(2);
            }else{
                msg.setRead_status(1);
            }

            // Two separate clock reads, so extend10 and receiveTime can differ by a millisecond.
            msg.setExtend10(System.currentTimeMillis());
            msg.setReceiveTime(System.currentTimeMillis());
            // session_id设置为发送者id
            msg.setSessionId(msg.getSender());

            // The message is posted with the session already set to the sender.
            NSMessageManger.getInstance().postReceiveMessage(msg, true);

            // Image and voice downloads are posted to the background handler, so the loop thread
            // moves on to the next message without waiting for the download.
            if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_IMAGE || NSContentParser.getMimeType(msg) == NSContentParser.MIME_VOICE) {

                NSImCoreHelperImpl.getInstance().getBackgroundHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NSIMUtil.NSImDownload(msg);
                    }
                });

                continue;
            }

        }
    }

    /**
     * 合并接收消息
     * @param messages
     * @param isOnlineMsg
     * @param sglroomsendertimes
     * @param sglroomreadertimes
     * @param sglroomsessions
     * @param deletedsglroomsessions
     * @param priSessionIds
     * @param priReadedTimes
     * @param priSenderReadedTimes
     * @param priDeletedsessionids
     */
    public void thrradeOfficeMessage(List<NSIMCommNormalMessage> messages, final boolean isOnlineMsg, List<Long> sglroomsendertimes, List<Long> sglroomsessions, List<Long> sglroomreadertimes, List<Long> deletedsglroomsessions, List<Long> priSessionIds, List<Long> priReadedTimes, List<Long> priSenderReadedTimes, List<Long> priDeletedsessionids) {


        // Clearing first keeps notices left from an earlier batch from being forwarded again with
        // this one.
        clearAppMessageCache();

        // Both maps are keyed by session id and hold that session's messages in arrival order. One
        // map is for regular chats and the other for private ones.
        HashMap<Long, List<NSIMCommNormalMessage>> sglroomMessages = new HashMap<Long, List<NSIMCommNormalMessage>>();
        HashMap<Long, List<NSIMCommNormalMessage>> priSglroomMessages = new HashMap<Long, List<NSIMCommNormalMessage>>();

        // Revokes are collected during the scan and applied only after the batch has been posted
        // below.
        ArrayList<NSIMCommNormalMessage> revokeMessageList = new ArrayList<>();


        processMessage(messages, sglroomMessages, priSglroomMessages, isOnlineMsg, sglroomsendertimes, sglroomsessions, sglroomreadertimes, deletedsglroomsessions, priSessionIds, priReadedTimes, priSenderReadedTimes, priDeletedsessionids, revokeMessageList);
        // The post is skipped when every message was filtered out or routed elsewhere. The
        // watermark and deletion lists are passed on unchanged.
        if (sglroomMessages.size() > 0 || priSglroomMessages.size() > 0) {
            NSMessageManger.getInstance().postReceiveMessageOffTrans(sglroomMessages, priSglroomMessages, sglroomsendertimes, sglroomsessions, sglroomreadertimes, deletedsglroomsessions, priSessionIds, priReadedTimes, priSenderReadedTimes, priDeletedsessionids);

        }

        // Runs even when nothing was posted, so a batch made only of revokes still applies them.
        processReviseMessage(revokeMessageList);
    }
    /**
     * 处理撤回消息
     *
     * @param pointMessageList 撤回消息列表
     */
    private static void processReviseMessage(List<NSIMCommNormalMessage> pointMessageList) {
        List<NSIMCommNormalMessage> backMessageList = new ArrayList<NSIMCommNormalMessage>();
        for (int i = 0; i < pointMessageList.size(); i++) {
            // Messages of mime type 10 are revoked with the flag false, the offline counterpart of
            // the online call.
            if (NSContentParser.getMimeType(pointMessageList.get(i)) == 10) {
                NSMessageManger.getInstance().message_Revoke(pointMessageList.get(i).getContent(),pointMessageList.get(i),false);
            }
            if (NSContentParser.getMimeType(pointMessageList.get(i)) == 9) {
                backMessageList.add(pointMessageList.get(i));
            }
        }

    }

    private void processMessage(List<NSIMCommNormalMessage> messages, HashMap<Long, List<NSIMCommNormalMessage>> sglroomMessages, HashMap<Long, List<NSIMCommNormalMessage>> priSglroomMessages, boolean isOnlineMsg, List<Long> sglroomsendertimes, List<Long> sglroomsessions, List<Long> sglroomreadertimes, List<Long> deletedsglroomsessions, List<Long> priSessionIds, List<Long> priReadedTimes, List<Long> priSenderReadedTimes, List<Long> priDeletedsessionids, List<NSIMCommNormalMessage> revokeMessageList) {

        // A single clock reading is taken for the batch. Every message marked read in this call
        // gets the same extend10 value.
        long currentSystemTimer = System.currentTimeMillis();
        for (int i = 0; i < messages.size(); i++) {
            NSIMCommNormalMessage msg = messages.get(i);
            // This dedup list is shared with the online path, so a message already taken online is
            // not merged again offline.
            if (receiveMessage.contains(msg.getMsgid())) {
                continue;
            }
            receiveMessage.add(msg.getMsgid());
            if (NSIMUtil.messageIsMsgshow(msg)) {
                continue;
            }
            // App notices go only to their bucket and never into a session map.
            if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_APPNOTICE) {
                processNoticeMessage(msg);
            }else if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_RTX || NSContentParser.getMimeType(msg) == NSContentParser.MIME_REMOTEDESKTOP || NSContentParser.getMimeType(msg) == NSContentParser.MIME_READREPLY) {
                continue;
            } else if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_REVISE) {
                revokeMessageList.add(msg);
            } else {
                if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_SYSNOTICE && msg.getIsgroup() == 0 && NSIMGlobal.getInstance().getmAccountid() == msg.getSender()) {
                    continue;
                }

                // A system notice is marked read first. In a single chat it then stops there,
                // while a group system notice continues into its session like other messages.
                if (NSContentParser.getMimeType(msg) == NSContentParser.MIME_SYSNOTICE) {
                    msg.setRead_status(2);
                    msg.setExtend10(System.currentTimeMillis());
                    if (msg.getIsgroup() == 0) {
                        continue;//单聊不处理
                    }
                } else {
                    msg.setRead_status(1);
                }

                // The offline path derives the session through NSIMUtil.getSessionId. The online
                // path uses the sender id instead.
                long sessionId = NSIMUtil.getSessionId(msg);
                msg.setSend_status(0);
                msg.setMessagestate(0);
                // A message sent from the current account is treated as outgoing (box type 2), and
                // any other message as incoming (box type 1). The read-watermark checks below
                // depend on this value.
                if (msg.getSender() == NSIMGlobal.getInstance().getmAccountid()) {
                    msg.setBox_type(2);
                    msg.setExtend13(1);
                } else {
                    msg.setBox_type(1);
                }

                msg.setSessionId(sessionId);
                // Called after the session id and status fields are set, so the converted message
                // sees the final values.
                NSIMUtil.IMCommToBaseMsg(msg);

                //@消息--判断是否有@自己的消息
                if (NSIMUtil.messageIsatself(msg)) {
                    // The map holds one message per session, so a later mention in the same
                    // session replaces an earlier one.
                    NSMessageManger.getInstance().mentionGroupHashmap.put(sessionId, msg);
                }

                if (NSIMUtil.newGroupNotice(msg)) {
                    // As with mentions, only the last new group notice of a session is kept.
                    NSMessageManger.getInstance().newGroupNoticeHashmap.put(sessionId, msg);
                }

                if (msg.getPrimsg() == 1) {
                    // priSessionIds and priSenderReadedTimes are parallel lists. For example, with
                    // sessions [5, 9] and values [100, 240], an outgoing message in session 9 with
                    // id 230 finds index 1, and since 230 <= 240 it is marked read. A list shorter
                    // than the index leaves the message unmarked.
                    if (priSessionIds != null && priSessionIds.indexOf(sessionId) >= 0) {
                        int index = priSessionIds.indexOf(sessionId);
                        if (index >= 0 && priSenderReadedTimes != null && priSenderReadedTimes.size() > index) {
                            long comparetimes = priSenderReadedTimes.get(index);
                            if (msg.getMsgid() <= comparetimes) {
                                if (msg.getBox_type() == 2) {
                                    msg.setRead_status(2);
                                    msg.setExtend10(currentSystemTimer);
                                    msg.setExtend13(1);
                                }
                            }
                        }
                    }

                    // This is the same lookup against priReadedTimes, but it marks incoming
                    // messages (box type 1) whose id is at or below the value.
                    if (priSessionIds != null && priSessionIds.indexOf(sessionId) >= 0) {
                        int index = priSessionIds.indexOf(sessionId);
                        if (index >= 0 && priReadedTimes != null && priReadedTimes.size() > index) {
                            long comparetimes = priReadedTimes.get(index);
                            if (msg.getMsgid() <= comparetimes) {
                                if (msg.getBox_type() == 1) {
                                    msg.setRead_status(2);
                                    msg.setExtend10(currentSystemTimer);
                                    msg.setExtend13(1);
                                }
                            }
                        }
                    }

                    boolean isDelete = false;
                    if (priDeletedsessionids != null && priDeletedsessionids.size() > 0) {
                        int index = priDeletedsessionids.indexOf(sessionId);
                        // The value tested comes from priDeletedsessionids itself. Any positive
                        // entry at that index counts as deleted.
                        if (index >= 0) {
                            long comparetimes = priDeletedsessionids.get(index);
                            if (comparetimes > 0) {
                                isDelete = true;
                            }
                        }
                    }
                    // Unlike the regular branch, a deleted private session does not skip the rest
                    // of the loop body. The message is only left out of the map.
                    if (!isDelete) {
                        if (priSglroomMessages.containsKey(sessionId)) {
                            priSglroomMessages.get(sessionId).add(msg);
                        } else {
                            List<NSIMCommNormalMessage> listMessage = new ArrayList<NSIMCommNormalMessage>();
                            listMessage.add(msg);
                            priSglroomMessages.put(sessionId, listMessage);
                        }
                    }
                } else {
                    // Regular sessions use sglroomsessions as the index list for both
                    // sglroomsendertimes (outgoing) and sglroomreadertimes (incoming).
                    if (sglroomsessions != null && sglroomsessions.indexOf(sessionId) >= 0) {
                        int index = sglroomsessions.indexOf(sessionId);
                        if (index >= 0 && sglroomsendertimes != null && sglroomsendertimes.size() > index) {
                            long comparetimes = sglroomsendertimes.get(index);
                            if (msg.getMsgid() <= comparetimes) {
                                if (msg.getBox_type() == 2) {
                                    msg.setRead_status(2);
                                    msg.setExtend13(1);
                                    msg.setExtend10(currentSystemTimer);
                                }
                            }
                        }
                    }

                    if (sglroomsessions != null && sglroomsessions.indexOf(sessionId) >= 0) {
                        int index = sglroomsessions.indexOf(sessionId);
                        if (index >= 0 && sglroomreadertimes != null && sglroomreadertimes.size() > index) {
                            long comparetimes = sglroomreadertimes.get(index);
                            if (msg.getMsgid() <= comparetimes) {
                                if (msg.getBox_type() == 1) {
                                    msg.setRead_status(2);
                                    msg.setExtend13(1);
                                    msg.setExtend10(currentSystemTimer);
                                }
                            }
                        }
                    }

                    boolean isDelete = false;
                    // The value at the found index comes from the same list that was searched, so
                    // any positive session id found there counts as deleted.
                    if (deletedsglroomsessions != null && deletedsglroomsessions.size() > 0) {
                        int index = deletedsglroomsessions.indexOf(sessionId);
                        if (index >= 0) {
                            long comparetimes = deletedsglroomsessions.get(index);
                            if (comparetimes > 0) {
                                isDelete = true;
                            }
                        }
                    }

                    // A message in a deleted regular session is dropped, but its id stays in
                    // receiveMessage.
                    if (isDelete) {
                        continue;
                    }

                    if (msg.getPrimsg() == 1) {
                        if (priSglroomMessages.containsKey(sessionId)) {
                            priSglroomMessages.get(sessionId).add(msg);
                        } else {
                            List<NSIMCommNormalMessage> listMessage = new ArrayList<NSIMCommNormalMessage>();
                            listMessage.add(msg);
                            priSglroomMessages.put(sessionId, listMessage);
                        }
                    } else {
                        // Messages are appended in input order, so each session's list keeps the
                        // order of the batch.
                        if (sglroomMessages.containsKey(sessionId)) {
                            sglroomMessages.get(sessionId).add(msg);
                        } else {
                            List<NSIMCommNormalMessage> listMessage = new ArrayList<NSIMCommNormalMessage>();
                            listMessage.add(msg);
                            sglroomMessages.put(sessionId, listMessage);
                        }
                    }
                }
            }
        }
        // Notices are forwarded once per batch, after every message has been sorted.
        processNoticeFinish(isOnlineMsg);
    }


    /**
     * 清理消息缓存
     */
    private static void clearAppMessageCache() {
        // The buckets are static, so clearing them affects every instance of this class.
        noticeMsgList.clear();
        noticeReadMsgList.clear();
        appMsgList.clear();
        appMsgReadList.clear();

        quanziList.clear();
        dinyueList.clear();
        shceduleList.clear();
        appinstallList.clear();
        mailloadList.clear();
        meetingList.clear();
        articleList.clear();
        calendarRemindList.clear();
        calendarAssistantList.clear();

    }

    private static void processNoticeMessage(NSIMCommNormalMessage msg) {
        // The content is parsed once, and its type picks at most one bucket in the chain below.
        // Types with no matching branch are not forwarded.
        NSSysappContent sysapp = NSSysappContent.parseContent(msg.getContent());
        // This check stands apart from the else-if chain that follows, and it adds to
        // noticeMsgList.
        if (sysapp.getmType() == NSSysappType.CAS_NOTICE) {
            noticeMsgList.add(msg);
        }
        if (sysapp.getmType() == NSSysappType.CAS_NOTICE_READED) {
            noticeReadMsgList.add(msg);
        } else if (sysapp.getmType() == NSSysappType.CAS_TODO) {
            appMsgList.add(msg);
        } else if (sysapp.getmType() == NSSysappType.CAS_TODO_READED) {
            appMsgReadList.add(msg);
        } else if (sysapp.getmType() == NSSysappType.CAS_CIRCLES) {
            quanziList.add(msg);
        } else if (sysapp.getmType() == NSSysappType.CAS_CHANNEL) {
            dinyueList.add(msg);
        } else if (sysapp.getmType() == NSSysappType.CAS_SCHEDULE) {
            shceduleList.add(msg);
        } else if (sysapp.getmType() == NSSysappType.CAS_APPINSTALL) {
            appinstallList.add(msg);
        } else if (sysapp.getmType() == NSSysappType.CAS_MAIL_RELOAD) {
            // Five meeting types share one bucket and reach the module in a single list.
            mailloadList.add(msg);
        } else if (sysapp.getmType() == NSSysappType.CAS_MEETING_INVITE
                || sysapp.getmType() == NSSysappType.CAS_MEETING_CLOSEVIDEO
                || sysapp.getmType() == NSSysappType.CAS_MEETING_CHANGE
                || sysapp.getmType() == NSSysappType.CAS_MEETING_USERDEL
                || sysapp.getmType() == NSSysappType.CAS_MEETING_END) {
            meetingList.add(msg);
        } else if (sysapp.getmType() == NSSysappType.CAS_ARTICLE) {
            articleList.add(msg);
        } else if (sysapp.getmType() == NSSysappType.CAS_CALENDAR_REMIND) {
            calendarRemindList.add(msg);
        } else if (sysapp.getmType() == NSSysappType.CAS_CALENDAR_ASSISTANT) {
            calendarAssistantList.add(msg);
        }

    }

    //系统应用消息转发缓存数组
    static final List<NSIMCommNormalMessage> noticeMsgList = new ArrayList<NSIMCommNormalMessage>();
    /**
     * All buckets are static and shared across instances. Each is cleared at the start of a batch
     * and copied before forwarding, so a forwarding thread never sees a later batch's changes.
     */
    static final List<NSIMCommNormalMessage> noticeReadMsgList = new ArrayList<NSIMCommNormalMessage>();

    static final List<NSIMCommNormalMessage> appMsgList = new ArrayList<NSIMCommNormalMessage>();
    static final List<NSIMCommNormalMessage> appMsgReadList = new ArrayList<NSIMCommNormalMessage>();

    static final List<NSIMCommNormalMessage> quanziList = new ArrayList<NSIMCommNormalMessage>();
    static final List<NSIMCommNormalMessage> dinyueList = new ArrayList<NSIMCommNormalMessage>();
    static final List<NSIMCommNormalMessage> shceduleList = new ArrayList<NSIMCommNormalMessage>();
    static final List<NSIMCommNormalMessage> appinstallList = new ArrayList<NSIMCommNormalMessage>();
    static final List<NSIMCommNormalMessage> mailloadList = new ArrayList<NSIMCommNormalMessage>();
    static final List<NSIMCommNormalMessage> meetingList = new ArrayList<NSIMCommNormalMessage>();
    static final List<NSIMCommNormalMessage> articleList = new ArrayList<NSIMCommNormalMessage>();
    static final List<NSIMCommNormalMessage> calendarRemindList = new ArrayList<NSIMCommNormalMessage>();
    static final List<NSIMCommNormalMessage> calendarAssistantList = new ArrayList<NSIMCommNormalMessage>();


    /**
     * Each non-empty bucket is copied and a new thread hands the copy to its module with
     * isOnlineMsg. The copy is made before the thread starts, as the loop thread clears the shared
     * buckets for the next batch.
     */
    private static void processNoticeFinish(final boolean isOnlineMsg) {
        //公告消息转发
        if (noticeMsgList.size() > 0) {
            // Each bucket gets its own thread, and the threads run independently. The order in
            // which modules receive their lists is therefore not fixed by the order of these
            // blocks.
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(noticeMsgList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToNoticeModule(messageList,isOnlineMsg);
                }
            }.start();
        }

        //公告消息已读
        if (noticeReadMsgList.size() > 0) {
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(noticeReadMsgList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToNoticeReadedModule(messageList,isOnlineMsg);
                }
            }.start();
        }

        //圈子消息转发
        if (quanziList.size() > 0) {
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(quanziList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToQuanzi(messageList,isOnlineMsg);

                }
            }.start();
        }

        // Holds CAS_TODO notices.
        if (appMsgList.size() > 0) {
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(appMsgList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToAppModule(messageList,isOnlineMsg);
                }
            }.start();
        }
        //app待办消息已读
        if (appMsgReadList.size() > 0) {
            // Holds CAS_TODO_READED notices.
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(appMsgReadList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToAppReadModule(messageList,isOnlineMsg);
                }
            }.start();
        }

        //订阅消息
        if (dinyueList.size() > 0) {
            // Holds CAS_CHANNEL notices.
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(dinyueList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToDingyue(messageList, isOnlineMsg);
                }
            }.start();
        }

        if (shceduleList.size() > 0) {
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(shceduleList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToSchedule(messageList, isOnlineMsg);
                }
            }.start();
        }

        if (appinstallList.size() > 0) {
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(appinstallList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToAppinstall(messageList, isOnlineMsg);
                }
            }.start();
        }

        if (mailloadList.size() > 0) {
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(mailloadList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToMailLoad(messageList, isOnlineMsg);
                }
            }.start();
        }

        // The meeting module receives all five meeting types mixed in one list.
        if (meetingList.size() > 0) {
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(meetingList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToMeetingLoad(messageList, isOnlineMsg);
                }
            }.start();
        }

        if (articleList.size() > 0) {
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(articleList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToArticlAlert(messageList, isOnlineMsg);
                }
            }.start();
        }

        if (calendarRemindList.size() > 0) {
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(calendarRemindList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToCalendarRemindAlert(messageList, isOnlineMsg);
                }
            }.start();
        }


        // This is the last bucket. Buckets with no messages start no thread, so an empty batch
        // starts none.
        if (calendarAssistantList.size() > 0) {
            final List<NSIMCommNormalMessage> messageList = new ArrayList<>();
            messageList.addAll(calendarAssistantList);
            new Thread() {
                @Override
                public void run() {
                    NSImMessageToOut.sendToCalendarAssistantAlert(messageList, isOnlineMsg);
                }
            }.start();
        }
    }

    /**
     * Used by the online path with a one-element list. It sorts by raw mime numbers: type 8 goes
     * to the notice buckets, types 9, 26, 28 and 10 are passed over, and type 21 in a single chat
     * is skipped. Every other message gets messagestate 0 and is added to mMessageLst.
     */
    private void processMessage(List<NSIMCommNormalMessage> messages, List<NSIMCommNormalMessage> mMessageLst,boolean isOnlineMsg) {
        for (int i = 0; i < messages.size(); i++) {
            NSIMCommNormalMessage the_message = messages.get(i);
            if (NSContentParser.getMimeType(messages.get(i)) == 8) {
                processNoticeMessage(the_message);
            } else if (NSContentParser.getMimeType(messages.get(i)) == 9 || NSContentParser.getMimeType(messages.get(i)) == 26 || NSContentParser.getMimeType(messages.get(i)) == 28) {

            } else if (NSContentParser.getMimeType(messages.get(i)) == 10) {

            } else {
                if (NSContentParser.getMimeType(messages.get(i)) == 21 && messages.get(i).getIsgroup() == 0) {
                    // 单聊不接收
                    continue;
                }
                the_message.setMessagestate(0);
                mMessageLst.add(the_message);
            }
        }

        // Forwarding happens even when no bucket was filled. In that case every size check in
        // processNoticeFinish fails and no thread starts.
        processNoticeFinish(isOnlineMsg);
    }

    /**
     * Removes the first queued element equal to msg and reports whether one was found. A null
     * argument counts as success without touching the queue.
     */
    public boolean remove(NSIMCommNormalMessage msg) {
        if (msg == null) {

            return true;
        }
        if (mMessageQueue.remove(msg)) {

            return true;
        }
        return false;
    }

    public void add(T task) {
        // The duplicate check uses equals. MessageTask does not override it, so for that class
        // only the same instance counts as a duplicate.
        if (mMessageQueue.contains(task)) {

            return;
        }
        mMessageQueue.add(task);

        // The lock is the same one waiting() holds, so notify cannot run between the loop's size
        // recheck and its wait call. If the thread is running rather than waiting, no notify is
        // sent, and the loop finds the task on its next pass.
        synchronized (mLooperThread) {
            if (isWaiting()) {

                mLooperThread.notify();

            }
        }
    }

    /**
     * Every task goes through add, so duplicates are skipped and a waiting loop may be woken once
     * per task.
     */
    public void addAll(Collection<T> tasks) {
        Iterator<T> it = tasks.iterator();
        while (it.hasNext()) {
            add(it.next());
        }
    }

    /**
     * The loop thread starts here, so the queue can accept tasks as soon as the constructor
     * returns.
     */
    public NSAsyncTaskQueue() {
        mMessageQueue = new LinkedBlockingDeque<>();
        mLooperThread = new LoopThread();
        mLooperThread.start();
    }

    /**
     * If the loop is waiting, wait throws and the restored flag ends the loop. If it is working,
     * the current task finishes first. The queue is not cleared.
     */
    public void destroy() {
        mLooperThread.interrupt();
    }

    /**
     * True while the loop thread is in TIMED_WAITING or, with the queue empty, in WAITING. This
     * loop only ever uses wait() without a timeout.
     */
    public boolean isAllTaskFinish() {
        return mLooperThread.getState() == Thread.State.TIMED_WAITING || isWaiting();
    }

    /**
     * Reports WAITING whatever call put the thread there, so a task blocked in an untimed wait
     * inside its own work also reads as waiting.
     */
    public boolean isWaiting() {
        return mLooperThread.getState() == Thread.State.WAITING;
    }

    /**
     * MessageTask implements this interface, but the loop never calls run. It dispatches on the
     * task's mode value instead.
     */
    public interface Task {
        public void run() throws Exception;
    }

    public interface OnAllFinishListener {
        public void onAllFinish();
    }

    public void setAllListener(OnAllFinishListener listener) {
        mAllListener = listener;
    }

    /**
     * Should be set before destroy(). The action is read on the loop thread after the loop exits.
     */
    public void onThreadDead(Runnable runnable) {
        mThreadDeadAction = runnable;
    }

    /**
     * Drops pending tasks but leaves the loop thread running, and a task already taken still
     * completes.
     */
    public void stop() {
        mMessageQueue.clear();
    }

    /**
     * 消息任务
     *
     * @param <T>
     */
    public static class MessageTask<T> implements Task {

        /**
         * Holds the messages for modes 0 and 1. Mode 2 does not read it.
         */
        private List<NSIMCommNormalMessage> msgs;
        private boolean online;

        /**
         * Parallel to sessions: the value at index i belongs to the session at sessions[i] and is
         * compared with outgoing message ids.
         */
        private List<Long> senderreadedtimes;
        /**
         * Index list for regular sessions, shared by senderreadedtimes and readedtimes.
         */
        private List<Long> sessions;
        /**
         * Parallel to sessions and compared with incoming message ids.
         */
        private List<Long> readedtimes;
        /**
         * Searched by session id, and a positive entry found there causes the regular session's
         * messages to be dropped.
         */
        private List<Long> deletedsessionids;
        /**
         * Index list for private sessions, shared by prireadedtimes and prisenderreadedtimes.
         */
        private List<Long> prisessionids;
        private List<Long> prireadedtimes;
        private List<Long> prisenderreadedtimes;
        private List<Long> prideletedsessionids;
        /**
         * Read only for read receipts (mode 2), where it picks the secret store over the plain
         * one.
         */
        private boolean isSecretMsg;

        /**
         * accountid through maxmsgid are used only by read-receipt tasks and are passed unchanged
         * to the store.
         */
        private long accountid;// 用户id
        private long sessionid;// 会话id
        private int isgroup;// 是否是群聊
        private long timestamp;// 时间戳
        private long maxmsgid;
        /**
         * Defaults to 0, so a task whose mode is never set is handled as online.
         */
        private int isOnlineMessage = 0;//0在线消息，1离线消息，2消息已读回执

        public List<Long> getPrisessionids() {
            return prisessionids;
        }

        public void setPrisessionids(List<Long> prisessionids) {
            this.prisessionids = prisessionids;
        }

        public List<Long> getPrireadedtimes() {
            return prireadedtimes;
        }

        public void setPrireadedtimes(List<Long> prireadedtimes) {
            this.prireadedtimes = prireadedtimes;
        }

        public List<Long> getPrisenderreadedtimes() {
            return prisenderreadedtimes;
        }

        public void setPrisenderreadedtimes(List<Long> prisenderreadedtimes) {
            this.prisenderreadedtimes = prisenderreadedtimes;
        }

        public List<Long> getPrideletedsessionids() {
            return prideletedsessionids;
        }

        public void setPrideletedsessionids(List<Long> prideletedsessionids) {
            this.prideletedsessionids = prideletedsessionids;
        }

        public boolean isSecretMsg() {
            return isSecretMsg;
        }

        public void setSecretMsg(boolean secretMsg) {
            isSecretMsg = secretMsg;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getIsgroup() {
            return isgroup;
        }

        public void setIsgroup(int isgroup) {
            this.isgroup = isgroup;
        }

        public long getAccountid() {
            return accountid;
        }

        public void setAccountid(long accountid) {
            this.accountid = accountid;
        }

        public long getSessionid() {
            return sessionid;
        }

        public void setSessionid(long sessionid) {
            this.sessionid = sessionid;
        }

        public long getMaxmsgid() {
            return maxmsgid;
        }

        public void setMaxmsgid(long maxmsgid) {
            this.maxmsgid = maxmsgid;
        }

        //0在线消息，1离线消息，2消息已读回执
        public int isOnlineMessage() {
            // Returns the int mode, not a boolean. working compares it with 0, 1 and 2.
            return isOnlineMessage;
        }

        public void setOnlineMessage(int onlineMessage) {
            isOnlineMessage = onlineMessage;
        }

        public List<NSIMCommNormalMessage> getMsgs() {
            return msgs;
        }

        public void setMsgs(List<NSIMCommNormalMessage> msgs) {
            this.msgs = msgs;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public List<Long> getSenderreadedtimes() {
            return senderreadedtimes;
        }

        public void setSenderreadedtimes(List<Long> senderreadedtimes) {
            this.senderreadedtimes = senderreadedtimes;
        }

        public List<Long> getSessions() {
            return sessions;
        }

        public void setSessions(List<Long> sessions) {
            this.sessions = sessions;
        }

        public List<Long> getReadedtimes() {
            return readedtimes;
        }

        public void setReadedtimes(List<Long> readedtimes) {
            this.readedtimes = readedtimes;
        }

        public List<Long> getDeletedsessionids() {
            return deletedsessionids;
        }

        public void setDeletedsessionids(List<Long> deletedsessionids) {
            this.deletedsessionids = deletedsessionids;
        }

        private static AtomicLong ID = new AtomicLong();

        @Override
        public void run() throws Exception {
        }
    }

}
