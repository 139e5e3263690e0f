package com.obvivex.tordara.imsdk.listener;

import com.obvivex.tordara.imsdk.event.NSGroupChangeEvent;
import com.obvivex.tordara.imsdk.event.NSKickOffMessageEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshLoginRspMessageEvent;
import com.obvivex.tordara.imsdk.event.NSUserStatusChangeEvent;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.code.NStxConstant;
import com.obvivex.tordara.imsdk.net.log.NSIMLog;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.manage.NSMessageManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The app side of the IM store events: keeps the login flags (NStxConstant), queues received
 * messages, offline batches and read receipts for NSAsyncTaskQueue, writes send results onto the
 * messages being sent, and posts the events the screens listen to.
 */
public class NSimMessageListener {

    private static final String TAG = "NSimMessageListener";

    private static NSimMessageListener instance;

    /** File messages whose download runs, by message id, so the list shows them as loading. */
    public static Map<Long, Boolean> fileDownloadingMap = new ConcurrentHashMap<>();

    /** Messages being sent, by local sequence, until their send result arrives. */
    private final Map<Long, NSIMCommNormalMessage> sendingMessages = new HashMap<>();

    private NSAsyncTaskQueue<NSAsyncTaskQueue.MessageTask> mTaskQueue = new NSAsyncTaskQueue<>();

    public static synchronized NSimMessageListener getInstance() {
        if (instance == null) {
            instance = new NSimMessageListener();
        }
        return instance;
    }

    /**
     * Stops the message queue; the next getInstance starts a fresh one.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.mTaskQueue.destroy();
            instance = null;
        }
        fileDownloadingMap.clear();
    }

    /**
     * Remembers a message handed to the send path, so its result updates this same object (the one
     * stored and shown).
     */
    public void setSendMessage(long localseq, NSIMCommNormalMessage message) {
        synchronized (sendingMessages) {
            sendingMessages.put(localseq, message);
        }
    }

    public final NSIMStoreListener mStoreEventListener = new NSIMStoreListener() {
        @Override
        public void IMStore_onConnecting() {
            NSIMLog.d(TAG, "connecting");
        }

        @Override
        public void IMStore_onConnectResult(boolean success) {
            if (!success) {
                NStxConstant.isLoginSuc = false;
                EventBus.getDefault().post(new NSRefreshLoginRspMessageEvent(-1));
            }
        }

        @Override
        public void IMStore_onConnectionClosed() {
            NStxConstant.isLoginSuc = false;
            NStxConstant.isnetbroken = !NSIMUtil.isNetWorkAvalible(NSIMGlobal.getInstance().getContext());
            EventBus.getDefault().post(new NSRefreshLoginRspMessageEvent(-1));
        }

        @Override
        public void IMStore_onLoginResult(int status, String desc) {
            NStxConstant.isLoginSuc = status == 0;
            NStxConstant.isLoinedFailed = status != 0;
            NStxConstant.isnetbroken = false;
            if (status == 0) {
                NStxConstant.isLogedOutByOther = false;
                NStxConstant.imFailedNumber = 0;
                // groups made or changed while offline, beside the offline messages
                NSGroupManager.getInstance().getAllGroup(null);
            } else {
                NStxConstant.imFailedNumber++;
            }
            EventBus.getDefault().post(new NSRefreshLoginRspMessageEvent(status));
        }

        @Override
        public void IMStore_onKickoff(int reason) {
            NStxConstant.isLoginSuc = false;
            NStxConstant.isLogedOutByOther = true;
            EventBus.getDefault().post(new NSKickOffMessageEvent(reason));
        }

        @Override
        public void IMStore_onNewMsg(NSIMCommNormalMessage msg) {
            List<NSIMCommNormalMessage> msgs = new ArrayList<>();
            msgs.add(msg);
            NSAsyncTaskQueue.MessageTask task = new NSAsyncTaskQueue.MessageTask();
            task.setMsgs(msgs);
            task.setOnline(true);
            task.setOnlineMessage(0);
            mTaskQueue.add(task);
        }

        @Override
        public void IMStore_onMsgSent(NSIMCommNormalMessage msg, int status, String desc) {
            NSIMCommNormalMessage original;
            synchronized (sendingMessages) {
                original = sendingMessages.remove(msg.getLocalseq());
            }
            if (original == null) {
                original = msg;
            } else if (original != msg) {
                original.setMsgid(msg.getMsgid());
                original.setContent(msg.getContent());
            }
            if (status == 0) {
                original.setSend_status(0);
                original.setMessagestate(0);
                // sent: unread by the other side until its receipt comes (the chat shows the receipt)
                if (original.getRead_status() == 0) {
                    original.setRead_status(1);
                }
                // a recall the server took: the recalled message gives way to the tip here too
                if (NSContentParser.getMimeType(original) == NSContentParser.MIME_REVISE) {
                    NSMessageManger.getInstance().message_Revoke(original.getContent(), original, true);
                }
            } else {
                original.setSend_status(-1);
                original.setMessagestate(-1);
                if (NSIMStringUtils.areNotEmpty(desc)) {
                    NSIMLog.d(TAG, "send failed: " + desc);
                }
            }
            // A message sent before it was stored has no row yet; its insert writes the result.
            if (original.getId() >= 0) {
                NSMessageManger.updateMsgAftersendResult(original);
            }
        }

        @Override
        public void IMStore_onOnlineStatusChanged() {
            EventBus.getDefault().post(new NSUserStatusChangeEvent());
        }

        @Override
        public void IMStore_onMsgReadedChanged(long accountid, long sessionid, long maxmsgid, long timestamp, int isgroup, int primsg) {
            NSAsyncTaskQueue.MessageTask task = new NSAsyncTaskQueue.MessageTask();
            task.setOnlineMessage(2);
            task.setAccountid(accountid);
            task.setSessionid(sessionid);
            task.setMaxmsgid(maxmsgid);
            task.setTimestamp(timestamp);
            task.setIsgroup(isgroup);
            task.setSecretMsg(primsg == 1);
            mTaskQueue.add(task);
        }

        @Override
        public void IMStore_onGroupChanged(long groupId) {
            EventBus.getDefault().post(new NSGroupChangeEvent());
        }

        @Override
        public void IMStore_onGetOfflineMsgs(List<NSIMCommNormalMessage> normalMessages, List<Long> senderReadedTimes,
                                             List<Long> sessionIds, List<Long> readedTimes, List<Long> deletedSessionIds,
                                             List<Long> priSessionIds, List<Long> priReadedTimes,
                                             List<Long> priSenderReadedTimes, List<Long> priDeletedSessionIds) {
            NSAsyncTaskQueue.MessageTask task = new NSAsyncTaskQueue.MessageTask();
            task.setOnlineMessage(1);
            task.setOnline(false);
            task.setMsgs(normalMessages);
            task.setSenderreadedtimes(senderReadedTimes);
            task.setSessions(sessionIds);
            task.setReadedtimes(readedTimes);
            task.setDeletedsessionids(deletedSessionIds);
            task.setPrisessionids(priSessionIds);
            task.setPrireadedtimes(priReadedTimes);
            task.setPrisenderreadedtimes(priSenderReadedTimes);
            task.setPrideletedsessionids(priDeletedSessionIds);
            mTaskQueue.add(task);
        }

        @Override
        public void IMStore_toastMsg(String desc) {
            NSIMUtil.showToast(desc);
        }
    };
}
