/*
 * Fans out IM store events to every registered NSIMStoreListener. Connection, login, kickoff,
 * new-message, sent, offline and toast events call each listener at once on the caller's thread.
 * Online-status, read-state and group changes are instead wrapped in a Runnable and posted to
 * mDelayedHandler with a 100 ms delay, so they run later on that handler's thread. Each listener
 * call has its own try/catch, so one throwing listener does not stop the others from being told.
 */
package com.obvivex.tordara.imsdk.net.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obvivex.tordara.imsdk.listener.NSIMStoreListener;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.util.ArrayList;
import java.util.List;

public class NSNotifierManager {

    Context mContext;

    public NSNotifierManager(Context context) {
        mContext = context;
    }

    /**
     * Listeners are called in registration order. contains relies on equals, so adding the same
     * listener twice stores it once.
     */
    List<NSIMStoreListener> mListeners = new ArrayList<NSIMStoreListener>();

    public void addListener(NSIMStoreListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    // 建立连接开始
    void notifyConnecting() {
        for (NSIMStoreListener l : mListeners) {
            try {
                l.IMStore_onConnecting();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 建立连接结果
    void notifyConnectResult(boolean success) {
        for (NSIMStoreListener l : mListeners) {
            try {
                l.IMStore_onConnectResult(success);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 连接已关闭
    void notifyConnectionClosed() {
        for (NSIMStoreListener l : mListeners) {
            try {
                l.IMStore_onConnectionClosed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 登录结果
    void notifyLoginResult(int status, String desc) {
        for (NSIMStoreListener l : mListeners) {
            try {
                l.IMStore_onLoginResult(status, desc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 被踢下线
    void notifyKickoff(int reason) {
        for (NSIMStoreListener l : mListeners) {
            try {
                l.IMStore_onKickoff(reason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 新消息
    public void notifyNewMsgWithMsg(NSIMCommNormalMessage msg) {
        for (NSIMStoreListener l : mListeners) {
            try {
                l.IMStore_onNewMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 消息发送结果通知
    public void notifyMsgSent(NSIMCommNormalMessage msg, int status, String desc, NSIMStoreServiceImpl mImpl) {
        // msg must be non-null, because getMsgid is read before any listener runs. Only messages
        // with a positive id are recorded on the impl as the last received message, and that
        // happens before listeners are told.
        if (msg.getMsgid() > 0) {
            mImpl.setLastReceivedMsg(msg);
        }
        for (NSIMStoreListener l : mListeners) {
            try {
                l.IMStore_onMsgSent(msg, status, desc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private enum DelayCode {
        notifyNewMsg,
        notifyDialogChanged,
        notifyOnlineStatusChanged,
        notifyMsgReadedChanged,
        notifyGroupChanged;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object. The manager must therefore be built on a thread that has a Looper, and delayed
     * notifications run on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler mDelayedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The what value is ignored. Every message sent to this handler must carry a Runnable
            // in obj, because the cast happens outside the try block.
            Runnable action = (Runnable) msg.obj;
            try {
                action.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    // 在线状态变化
    public void notifyOnlineStatusChanged() {
        Message msg = Message.obtain();
        // Each call posts its own message and removes no earlier ones, so two calls within 100 ms
        // produce two listener rounds.
        msg.what = DelayCode.notifyOnlineStatusChanged.ordinal();
        msg.obj = new Runnable() {

            @Override
            public void run() {
                for (NSIMStoreListener l : mListeners) {
                    try {
                        l.IMStore_onOnlineStatusChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mDelayedHandler.sendMessageDelayed(msg, 100);
    }

    // 会话已读状态变化
    public void notifyMsgReadedChanged(final long accountid, final long sessionid, final long maxmsgid, final long timestamp
            , final int isgroup, final int primsg) {
        Message msg = Message.obtain();
        msg.what = DelayCode.notifyMsgReadedChanged.ordinal();
        msg.obj = new Runnable() {
            @Override
            public void run() {
                for (NSIMStoreListener l : mListeners) {
                    try {
                        l.IMStore_onMsgReadedChanged(accountid, sessionid, maxmsgid, timestamp, isgroup, primsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mDelayedHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * 群成员增、删、改通知
     */
    public void notifyGroupChanged(final long groupId) {
        Message msg = Message.obtain();
        msg.what = DelayCode.notifyGroupChanged.ordinal();
        msg.obj = new Runnable() {
            @Override
            public void run() {
                for (NSIMStoreListener l : mListeners) {
                    try {
                        l.IMStore_onGroupChanged(groupId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mDelayedHandler.sendMessageDelayed(msg, 100);
    }


    /**
     * Runs synchronously, unlike the three delayed notifications, and hands every list to the
     * listeners unchanged.
     */
    public void notifyGetOfflineMsgs(List<NSIMCommNormalMessage> normalMessages, List<Long> updatedsessionList,
                                     List<Long> readedsessionList, List<Long> anonymousSessionList
            , List<Long> delSessionList, List<Long> untopSessionList, List<Long> donotDisturbSessionList
            , List<Long> topSessionList, List<Long> delSecretSessionList) {
        for (NSIMStoreListener l : mListeners) {
            try {
                l.IMStore_onGetOfflineMsgs(normalMessages, updatedsessionList, readedsessionList, anonymousSessionList
                        , delSessionList, untopSessionList, donotDisturbSessionList, topSessionList, delSecretSessionList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void notifyToast(String desc) {
        for (NSIMStoreListener l : mListeners) {
            try {
                l.IMStore_toastMsg(desc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
