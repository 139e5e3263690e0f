/*
 * Process-wide facade over the IM transport: a lazily created singleton holds the server address,
 * the user's credentials and one each of the HTTP, message, status, websocket and download
 * helpers. Socket work (login, logout, heartbeat, status notifies) runs on the caller's thread.
 * Message, status and group API calls are wrapped in Runnables and posted to the background
 * Handler of the message helper or of the group helper singleton, so calls sharing a handler run
 * in posting order. Callers set the address with setIMServerAddress before login, since both URLs
 * are built from those fields on demand. Send and receive times are kept for other code to read
 * and are zeroed on login and logout.
 */
package com.obvivex.tordara.imsdk.net.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.obvivex.tordara.imsdk.listener.NSIMCommDownloadListener;
import com.obvivex.tordara.imsdk.listener.NSIMCommEventListener;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMStoreCallback;
import com.obvivex.tordara.imsdk.net.impl.msgapi.NSGroupApiImpl;
import com.obvivex.tordara.imsdk.net.impl.msgapi.NSMediaDownloadImpl;
import com.obvivex.tordara.imsdk.net.impl.msgapi.NSMsgApiImpl;
import com.obvivex.tordara.imsdk.net.impl.msgapi.NSStatusApiImpl;
import com.obvivex.tordara.imsdk.net.impl.msgapi.NSWebsocketImpl;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseRequest;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseResponseMsg;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSHttpClientImpl;
import com.obvivex.tordara.imsdk.net.log.NSIMLog;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupReadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class NSIMCommService {

    private static final String TAG = "IMCommService";

    /**
     * Creates the singleton only when none exists; a second call keeps the first context, and the
     * result is true either way.
     */
    public static boolean init(Context context) {
        if (instance == null) {
            instance = new NSIMCommService(context);
            instance.onCreate();
        }
        return true;
    }

    /**
     * Creates the singleton from the global context on first use, including after release has
     * cleared it.
     */
    public static NSIMCommService getInstance() {
        if (instance == null) {
            init(NSIMGlobal.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Returns false when nothing was created; otherwise clears the instance so the next
     * getInstance builds a new one.
     */
    public static boolean release() {

        if (instance == null) {
            return false;
        }

        instance.onDestroy();
        instance = null;

        return true;
    }

    /**
     * Private, so the only instance comes from init.
     */
    private NSIMCommService(Context context) {
        mContext = context;
        onCreate();
    }

    /**
     * Binds mUIHandler to the main looper, which runOnUI posts to, and creates fresh helpers,
     * replacing any already held.
     */
    private void onCreate() {
        mUIHandler = new Handler(mContext.getMainLooper());

        mHttpImpl = new NSHttpClientImpl();
        mMsgApiImpl = new NSMsgApiImpl();
        mStatusApiImpl = new NSStatusApiImpl();
        mWebsocketImpl = new NSWebsocketImpl();
        mDownloadImpl = new NSMediaDownloadImpl();
    }

    private void onDestroy() {

    }

    /**
     * Set only through init and cleared by release.
     */
    private static NSIMCommService instance;

    /**
     * Host shared by both URLs; the SSL flag chooses which of the two ports goes with it.
     */
    private String mImServerIp;
    private int mImServerPort;
    private boolean mImServerUseSSL;
    private int  mImServerSSLPort;
    private Context mContext;
    private Handler mUIHandler;
    private NSHttpClientImpl mHttpImpl;
    private NSMsgApiImpl mMsgApiImpl;
    private NSStatusApiImpl mStatusApiImpl;
    private NSWebsocketImpl mWebsocketImpl;
    private NSMediaDownloadImpl mDownloadImpl;
    /**
     * Set by login and written into the websocket query string as accountid.
     */
    private long mUserId;
    /**
     * Starts empty, so a URL built before login carries an empty skey.
     */
    private String mUserSec = "";
    private NSIMCommEventListener mListener;
    /**
     * Built on the first getSSLTrustManager call and returned as is after that.
     */
    private TrustManager[] mSSLTrustManager;
    /**
     * Zero means nothing recorded since the last login or logout.
     */
    private long mLastReceiveMsgTimestamp;
    /**
     * Stamped by sendMsg tasks, not by heartbeats.
     */
    private long mLastSendMsgTimestamp;

    /**
     * Wraps the platform's default X.509 trust manager in a one-element array and forwards every
     * check to it; the array is cached so callers share one wrapper.
     */
    public TrustManager[] getSSLTrustManager() {

        if (mSSLTrustManager != null) {
            return mSSLTrustManager;
        }

        X509TrustManager platformTrustManager = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // Takes the first X.509 manager the factory offers and skips other types.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    platformTrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
        } catch (Exception exception) {
            // A failure here leaves the delegate null, and the wrapper below then rejects every
            // certificate chain.
            exception.printStackTrace();
        }

        // Copied to a final local so the anonymous class can capture it.
        final X509TrustManager delegate = platformTrustManager;
        mSSLTrustManager = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (delegate == null) {
                    throw new CertificateException("No default trust manager available");
                }
                delegate.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (delegate == null) {
                    throw new CertificateException("No default trust manager available");
                }
                delegate.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                if (delegate == null) {
                    // With no delegate there are no accepted issuers, returned as an empty array
                    // rather than null.
                    return new X509Certificate[0];
                }
                return delegate.getAcceptedIssuers();
            }
        }};

        return mSSLTrustManager;
    }

    /**
     * Only stores the values; nothing connects until login, which reads these fields when it
     * builds the websocket URL.
     */
    public void setIMServerAddress(String ip, int port, int ssl_port, boolean useFlag) {
        mImServerIp = ip;
        mImServerPort = port;
        mImServerSSLPort = ssl_port;
        mImServerUseSSL = useFlag;
    }

    public String getIMServerApiUrl() {
        if (mImServerUseSSL) {
            if (mImServerIp == null || "".equals(mImServerIp)) {
                return "";
            }
            return "https://" + mImServerIp + ":" + mImServerSSLPort;
        } else {
            if (mImServerIp == null || "".equals(mImServerIp)) {
                return "";
            }
            return "http://" + mImServerIp + ":" + mImServerPort;
        }
    }

    public String getIMServerWebsocketUrl() {
        if (mImServerUseSSL) {
            return "wss://" + mImServerIp + ":" + mImServerSSLPort + "/ws?accountid="+mUserId+"&skey="+mUserSec+"&type=1";
        } else {
            return "ws://" + mImServerIp + ":" + mImServerPort + "/ws?accountid="+mUserId+"&skey="+mUserSec+"&type=1";
        }
    }

    /**
     * Kept here and also handed to the websocket helper.
     */
    public void setEventListener(NSIMCommEventListener listener) {
        mListener = listener;
        getNSWebsocketImpl().setListener(mListener);
    }

    /**
     * Credentials are stored first because the websocket URL reads them; the send and receive
     * times restart at zero for the new session.
     */
    public void login(long userId, String userSec) {
        mUserId = userId;
        mUserSec = userSec;
        getNSWebsocketImpl().connectTo(getIMServerWebsocketUrl());

        mLastSendMsgTimestamp = 0;
        mLastReceiveMsgTimestamp = 0;
    }

    /**
     * Queried by the connectivity check on each timer tick to choose between heartbeat, waiting
     * and login.
     */
    public boolean isWebsocketConnected() {
        return getNSWebsocketImpl().isConnected();
    }

    public boolean isWebsocketConnecting() {
        return getNSWebsocketImpl().isConnecting();
    }

    /**
     * Closes the socket but keeps the user id and secret held here; only the send and receive
     * times are zeroed.
     */
    public void logout() {
        NSIMLog.d(TAG, "logout");
        getNSWebsocketImpl().close();

        mLastSendMsgTimestamp = 0;
        mLastReceiveMsgTimestamp = 0;
    }

    /**
     * Errors are printed, not thrown, so a failed heartbeat does not break the timer tick that
     * called it. The send time was already stamped by the caller, so the heartbeat timeout later
     * closes the socket.
     */
    public void sendHeartbeat() {
        try {
            getNSWebsocketImpl().sendHeartbeat();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same catch-and-print handling as sendHeartbeat; the JSON string is passed to the websocket
     * helper.
     */
    public void sendInputStatusNotify(String jsonStr) {
        try {
            getNSWebsocketImpl().sendInputStatusNotify(jsonStr);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void sendMessageMessageReaded(String jsonStr) {
        try {
            getNSWebsocketImpl().sendMessageMessageReaded(jsonStr);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public long getUserId() {
        return mUserId;
    }
    public String getUserSec() {
        return mUserSec;
    }

    /**
     * Runs on the caller's thread and returns whatever string the download helper returns.
     */
    public String downloadMedia(String md5code, long size, int mediatype, String fileid,
                              NSIMCommDownloadListener listener) {
        return getNSMediaDownloadImpl().downloadFile(md5code, size, mediatype, fileid, listener);
    }

    /**
     * Posts to the main looper and does nothing when no handler is set.
     */
    public void runOnUI(Runnable run) {
        if (mUIHandler != null) {
            mUIHandler.post(run);
        }
    }

    /**
     * Unlike the queued calls below, this logs and delegates on the calling thread; the given
     * Handler is passed on to the HTTP helper.
     */
    public void iothread_sendApiRequest(final NSBaseRequest request, final NSBaseResponseMsg response,
                                        final Context context, final Handler uiHandler) {
        NSIMLog.d(TAG, "sendApiRequest: " + request.toString());
        getNSHttpClientImpl().sendApiRequest(request, response, context, uiHandler);
    }

    /**
     * The send time is stamped inside the background task, just before the helper sends, so queued
     * messages are stamped when they run rather than when posted.
     */
    public void sendMsg(final NSIMCommNormalMessage msg, final NSIMCommCallbacks.SendMsgCallback callback) {
        getMsgApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                mLastSendMsgTimestamp = System.currentTimeMillis();
                getMsgApiImpl().sendMsg(msg, callback);
            }
        });
    }

    public void setLastReceiveMsgTimestamp() {
        mLastReceiveMsgTimestamp = System.currentTimeMillis();
    }
    /**
     * Zero after login or logout until something stamps it.
     */
    public long getLastReceiveMsgTimestamp() {
        return mLastReceiveMsgTimestamp;
    }
    public long getLastSendMsgTimestamp() {
        return mLastSendMsgTimestamp;
    }

    /**
     * Queued on the message helper's background handler; results come back through the callback,
     * on whatever thread the helper uses.
     */
    public void getOfflineMsgs(final long max_msgid, final List<Long> sessions,
                               final List<Long> prisessionids, final int version,
                               final NSIMCommCallbacks.GetOfflineMsgsCallback callback) {
        getMsgApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getMsgApiImpl().getOfflineMsgs(max_msgid, sessions, prisessionids, version, callback);
            }
        });
    }

    public void setMsgReaded(final long maxmsgid, final long sessionid, final int primsg,
                             final NSIMCommCallbacks.SetMsgReadedCallback callback) {
        getMsgApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getMsgApiImpl().setMsgReaded(maxmsgid, sessionid, primsg, callback);
            }
        });
    }

    /**
     * Queued on the message helper's handler but carried out by the status helper, so it runs in
     * order with queued message calls.
     */
    public void sendInputStatus(final long receiver, final boolean isInputing,
                                final NSIMCommCallbacks.InputStatusCallback callback) {
        getMsgApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getStatusApiImpl().sendInputStatus(receiver, isInputing, callback);
            }
        });
    }

    /**
     * Queued like sendInputStatus; unlike the String overload above, it goes through the status
     * helper instead of the websocket.
     */
    public void sendMessageMessageReaded(final long maxmsgid, final long sessionid) {
        getMsgApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getStatusApiImpl().sendMessageMessageReaded(sessionid, maxmsgid);
            }
        });
    }

    /**
     * Delegates to the same helper call as mediaExists below.
     */
    public void docExists(final String md5code, final String fileid,
                          final NSIMCommCallbacks.DocExistsCallback callback) {
        getMsgApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getMsgApiImpl().mediaExists(md5code, fileid, callback);
            }
        });
    }

    public void mediaExists(final String md5code, final String fileid,
                            final NSIMCommCallbacks.DocExistsCallback callback) {
        getMsgApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getMsgApiImpl().mediaExists(md5code, fileid, callback);
            }
        });
    }

    public void setPCLogout(final NSIMCommCallbacks.SetPCLogoutCallback callback) {
        getMsgApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getMsgApiImpl().setPCLogout(callback);
            }
        });
    }

    public void getUserStatus(final NSIMCommCallbacks.GetUserStatusCallback callback, final List<Long> accountids) {
        getMsgApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getMsgApiImpl().getUserStatus(callback, accountids);
            }
        });
    }

    /**
     * Group calls from here down are posted to the group helper singleton's background handler, so
     * they run in order with each other.
     */
    public void doGetGroupNoticeReadUsers(final String noticeId, final NSIMStoreCallback.GetGroupNoticeReadUsersCallBack callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().doGetGroupNoticeReadUsers(noticeId, callback);
            }
        });
    }

    public void createGroup(final String title, final List<NSGroupMembersInfo> mlist, final NSIMCommCallbacks.CreateGroupCallback callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().createGroup(title, mlist, callback);
            }
        });
    }

    public void reqModifyGroupInfo(final NSGroupInfo info,
                                           final NSIMStoreCallback.ModifyGroupInfoCallback callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // Block-status changes for groups and temporary groups go to setGroupBlockStatus;
                // every other modify type goes to modifyGroup.
                if (info.getModifyType() == NSGroupManager.MODIFY_GROUP_BOLCKSTATUS ||
                        info.getModifyType() == NSGroupManager.MODIFY_TEMPGROUP_BOLCKSTATUS) {
                    getGroupApiImpl().setGroupBlockStatus(info, callback);
                } else {
                    getGroupApiImpl().modifyGroup(info, callback);
                }
            }
        });
    }

    public void reqSetGroupAdmins(final NSGroupInfo info, final List<Long> modifyList, final NSIMStoreCallback.SetGroupAdminsCallback callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().setGroupAdmins(info, modifyList, callback);
            }
        });
    }

    public void deleteGroup(final NSGroupInfo groupInfo, final NSIMStoreCallback.DeleteGroupCallback callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().deleteGroup(groupInfo, callback);
            }
        });
    }

    public void addGroupMember(final NSGroupInfo groupInfo, final List<NSGroupMembersInfo> membersInfos,
                               final NSIMCommCallbacks.ModifyGroupMemberCallback callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // Shares modifyGroupMember with removeGroupMember; this passes 1 where removal
                // passes 0.
                getGroupApiImpl().modifyGroupMember(groupInfo, membersInfos, 1, callback);
            }
        });
    }

    public void removeGroupMember(final NSGroupInfo groupInfo, final List<NSGroupMembersInfo> membersInfos,
                                  final NSIMCommCallbacks.ModifyGroupMemberCallback callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().modifyGroupMember(groupInfo, membersInfos, 0, callback);
            }
        });
    }

    /**
     * The id list is read by the helper when the task runs, so changes made to it before then are
     * seen.
     */
    public void getGroupInfo(final List<Long> groupId, final NSIMCommCallbacks.GetGroupInfoCallback callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().getGroupInfo(groupId, callback);
            }
        });
    }

    public void getGroupReadUsers(final List<NSGroupReadInfo> groupReadInfos, final NSIMCommCallbacks.GetGroupReadUsersCallback callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().getGroupReadUsers(groupReadInfos, callback);
            }
        });
    }

    public void getGroups(final NSIMCommCallbacks.GetGroupsCallback callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().getGroups(callback);
            }
        });
    }

    public void getMemberInfos(final NSIMCommCallbacks.GetGroupMembersCallback callback, final List<Long> members) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().getMemberInfos(callback, members);
            }
        });
    }

    /**
     * The task captures the Bitmap reference and uses it when it runs, not at call time.
     */
    public void uploadGroupPhotoReq(final Bitmap bitmap, final long groupid, final
    NSIMCommCallbacks.UploadGroupPhotoCallback callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().uploadGroupPhotoReq(bitmap, groupid, callback);
            }
        });
    }

    /**
     * Queued on the group helper's handler but carried out by the message helper, so it runs in
     * order with group calls.
     */
    public void setDeviceMute(final NSIMCommCallbacks.SetDeviceMuteCallback callback, final int status) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getMsgApiImpl().setDeviceMute(callback,status);
            }
        });
    }

    public void doCreateGroupNotice(final JSONObject jsonObject, final NSIMStoreCallback.CreateGroupNoticeCallBack callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().doCreateGroupNotice(jsonObject, callback);
            }
        });
    }

    public void doDeleteGroupNotice(final String noticeId, final NSIMStoreCallback.DeleteGroupNoticeCallBack callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().doDeleteGroupNotice(noticeId, callback);
            }
        });
    }

    public void doGetGroupNoticeList(final long groupId, final NSIMStoreCallback.GetGroupNoticeListCallBack callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().doGetGroupNoticeList(groupId, callback);
            }
        });
    }

    public void doGetGroupNoticeDetail(final String noticeId, final NSIMStoreCallback.GetGroupNoticeDetailCallBack callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().doGetGroupNoticeDetail(noticeId, callback);
            }
        });
    }

    public void doSetGroupNoticeRead(final String noticeId, final long groupId, final String userIdentifier, final NSIMStoreCallback.SetGroupNoticeReadCallBack callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().doSetGroupNoticeRead(noticeId, groupId, userIdentifier, callback);
            }
        });
    }

    public void doGetGroupNoticeRemindStatus(final long groupId, final NSIMStoreCallback.GetGroupNoticeRemindStatusCallBack callback) {
        getGroupApiImpl().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getGroupApiImpl().doGetGroupNoticeRemindStatus(groupId, callback);
            }
        });
    }

    /**
     * Not cached here; each call asks the group helper's own singleton.
     */
    private NSGroupApiImpl getGroupApiImpl() {
        return NSGroupApiImpl.getInstance();
    }

    /**
     * onCreate already creates these helpers; the getters rebuild one only if its field is null.
     */
    private NSMsgApiImpl getMsgApiImpl() {
        if (mMsgApiImpl == null) {
            mMsgApiImpl = new NSMsgApiImpl();
        }
        return mMsgApiImpl;
    }

    private NSStatusApiImpl getStatusApiImpl() {
        if (mStatusApiImpl == null) {
            mStatusApiImpl = new NSStatusApiImpl();
        }
        return mStatusApiImpl;
    }

    private NSHttpClientImpl getNSHttpClientImpl() {
        if (mHttpImpl == null) {
            mHttpImpl = new NSHttpClientImpl();
        }
        return mHttpImpl;
    }

    private NSMediaDownloadImpl getNSMediaDownloadImpl() {
        if (mDownloadImpl == null) {
            mDownloadImpl = new NSMediaDownloadImpl();
        }
        return mDownloadImpl;
    }

    /**
     * Every socket call in this class goes through the helper returned here.
     */
    private NSWebsocketImpl getNSWebsocketImpl() {
        if (mWebsocketImpl == null) {
            mWebsocketImpl = new NSWebsocketImpl();
        }
        return mWebsocketImpl;
    }
}
