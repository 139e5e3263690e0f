/*
 * Exposes the SDK facade on top of a native core wrapper, keeping cached session state and
 * relaying core callbacks to listener objects. init creates the core, starts it with or without
 * proxy settings, observes network changes and opens four subscriptions: connection state, user
 * state, group state and storage usage. Their callbacks update the cached status fields and notify
 * registered listeners. One-shot requests register a per-request-id core callback before sending
 * and also handle the synchronous result. Long requests route pushes through this object's
 * onResponse to OnSubscribeListener entries keyed by request id. cleanup unsubscribes, tears down
 * the core and resets state, so init must precede calls that use the core.
 */
package com.belrazo.isdk.impl;

import android.os.Bundle;
import android.os.Looper;

import com.belrazo.isdk.BinderSdkConfig;
import com.belrazo.isdk.BinderSdkProxyConfig;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.core.IcalParser;
import com.belrazo.isdk.core.MxBinderSdkCore;
import com.belrazo.isdk.core.MxBinderSdkCoreWrapper;
import com.belrazo.isdk.network.NetworkNotifier;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.protocol.JsonResponseData;
import com.belrazo.isdk.util.ILogger;
import com.belrazo.isdk.util.Log;
import com.belrazo.isdk.util.TextUtils;
import com.belrazo.mxtracer.MXLogLevel;
import com.belrazo.mxtracer.OnNativeLogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * Serves as the core listener for every long request, and as an Observer of NetworkNotifier for
 * network type changes.
 */
public class MxBinderSdkImpl implements MxBinderSdk, MxBinderSdkCore.OnCoreResponseListener, Observer {
    private static final String TAG = MxBinderSdkImpl.class.getSimpleName();
    /**
     * Used as the per-user folder name in getResourceTempFolder while no user id is known.
     */
    public static final String ANONYMOUS_USER = "anonymous";

    /**
     * When true, ensureRunOnMainThread throws for calls made off the main looper. When false, the
     * thread check does nothing.
     */
    public static boolean forceRunOnMainThread = false;
    //
    // Native log
    //
    private static final String TAG_LOG_JNI = "ISDK_JNI";

    // impl sdk
    private MxBinderSdkCore mISDKCore;
    /**
     * Kept so that a core created later by init receives the parser. setIcalParserImpl also
     * forwards it straight away if a core already exists.
     */
    private IcalParser mIcalParser;
    /**
     * Set from config.cachePath in init. getResourceTempFolder builds its path on this value, so
     * it needs init to have run.
     */
    private String mDataRootFolder;

    // status
    private String mSelfUserId;
    /**
     * Connection status is cached so that addConnectionStateListener can replay it to new
     * listeners. cleanup resets all three fields to NONE.
     */
    private ConnectionState mConnectionState = ConnectionState.NONE;
    private ConnectionErrorReason mConnectionErrorReason = ConnectionErrorReason.NONE;
    private ConnectionErrorType mConnectionErrorType = ConnectionErrorType.NONE;
    /**
     * Stays null until the first subscribeUserStateUpdate defaults it to NONE. A listener added
     * before init therefore receives null.
     */
    private UserState mMyState;
    /**
     * Last detail_code seen in a user-state push. A change in this value triggers a notification
     * even when the state itself is unchanged.
     */
    private int mAuthenticationClientResponseDetailCode = 0;//响应码

    /**
     * 网络状态
     */
    private NetworkType mNetworkType = NetworkType.WIFI;

    // list listener
    private ArrayList<OnEventsListener> mListeners = new ArrayList<OnEventsListener>();
    //用户状态监听
    private ArrayList<OnUserStateListener> mUserStateListeners = new ArrayList<OnUserStateListener>();
    //连接状态监听
    private ArrayList<OnConnectionStateListener> mConnectionStateListeners = new ArrayList<OnConnectionStateListener>();

    /**
     * Subscribe listeners keyed by request id, looked up by onResponse and sendLongRequest.
     * registerSubscribeListener keeps the first listener stored for an id.
     */
    private HashMap<String, OnSubscribeListener> mLongRequestListeners = new HashMap<String, OnSubscribeListener>();

    /**
     * Both ids are kept so cleanup can unregister the core callbacks that the two subscribe
     * methods registered directly.
     */
    private String mConnectionStateRequestId;
    private String mUserStateRequestId;

    /**
     * 通知开关标识
     */
    private Map<String, Boolean> mSendNotifications = new HashMap<String, Boolean>();

    /**
     * True between a completed init and cleanup. Only cleanup checks it, to make a second cleanup
     * a no-op; init does not check it.
     */
    private boolean mIsInitialized = false;

    /**
     * 日志级别
     */
    private LogLevel mLogLevel = LogLevel.DEBUG;

    /**
     * 组(Group)的状态请求Id
     */
    private String mGroupStateRequestId;

    /**
     * Notification请求Id
     */
    private String mNotificationRequestId;

    /**
     * Notification监听
     */
    private OnNotificationListener mOnNotificationListener;


    /**
     * The cloud storage usage status request id
     */
    private String mStorageRequestId;

    /**
     * The cloud storage usage status listener
     */
    private OnStorageUsageListener mOnStorageUsageListener;

    /**
     * The user org state listener
     */
    private OnUserOrgStateListener mOnUserOrgStateListener;

    /*
     * (non Javadoc)
     * @see com.belrazo.isdk.MxBinderSdk#init(com.belrazo.isdk.BinderSdkConfig)
     */
    @Override
    public void init(BinderSdkConfig config) {

        // The config is logged through its toString before any other work.
        Log.w(TAG, "init config=" + config);
        ensureRunOnMainThread();

        // After cleanup the core is null again, so a later init builds a fresh wrapper and
        // reattaches the stored parser.
        if (mISDKCore == null) {
            mISDKCore = new MxBinderSdkCoreWrapper();
            mISDKCore.setIcalParserImpl(mIcalParser);
            mISDKCore.setOnNativeLogListener(new OnNativeLogListener() {
                @Override
                public void onOutputLocalLog(MXLogLevel logLevel, String strLog) {
                    // Info goes to debug, Warn to warning and Error to error. Any other native
                    // level is dropped.
                    switch (logLevel) {
                        case Info:
                            Log.d(TAG_LOG_JNI, strLog);
                            break;
                        case Warn:
                            Log.w(TAG_LOG_JNI, strLog);
                            break;
                        case Error:
                            Log.e(TAG_LOG_JNI, strLog);
                            break;
                        default:
                            break;
                    }
                }

            });
        }

        boolean bRet;
        // The proxy overload is used only when hasProxy is true and proxyConfig is non-null. For
        // example, hasProxy true with a null proxyConfig falls through to the plain init.
        if (config.proxyConfig != null && config.hasProxy) {
            BinderSdkProxyConfig proxyConfig = config.proxyConfig;
            bRet = mISDKCore.init(config.nativeLibraryDir, config.appName, config.cachePath, config.domainUrl, config.domainWss, config.isCrossDCEnable, config.domainResourceURL_CN,
                    config.domainResourceURL_US, config.isLongConnectionPushNotificationOff, config.isSubscriptionDataOff,
                    config.domainEmail, proxyConfig.httpEnabled, proxyConfig.socket5Enabled, proxyConfig.httpsEnabled, proxyConfig.isSuccessed,
                    proxyConfig.tryCounts, proxyConfig.proxy, proxyConfig.port, proxyConfig.authentication, proxyConfig.name, proxyConfig.pass);
        } else {
            bRet = mISDKCore.init(config.nativeLibraryDir, config.appName, config.cachePath, config.domainUrl, config.domainWss, config.isCrossDCEnable, config.domainResourceURL_CN,
                    config.domainResourceURL_US, config.isLongConnectionPushNotificationOff, config.isSubscriptionDataOff,
                    config.domainEmail);
        }

        // bRet is only logged. The subscriptions below are opened whether or not the core reported
        // success.
        mDataRootFolder = config.cachePath;
        Log.d(TAG, "init(), bRet=" + bRet);
        Log.d(TAG, "init(), mDataRootFolder=" + mDataRootFolder);
        // Registers for network changes so that update() can store the type and forward it to the
        // core.
        NetworkNotifier.getInstance().addObserver(this);

        // Connection and user state are subscribed first, with listeners registered on the core.
        // Group and storage use sendLongRequest, so their pushes go through onResponse.
        subscribeConnectionStates();

        subscribeUserStateUpdate();

        subscribeGroupState();

        subscribeStorageStatus();

        // Set only after every subscription request has been sent; cleanup relies on it to decide
        // whether there is anything to tear down.
        mIsInitialized = true;

        // Set the isdk log level
        mISDKCore.setLogLevel(mLogLevel.getValue());
    }

    @Override
    public void reconnectWithProxy(BinderSdkProxyConfig config) {
        // A non-null config turns the proxy on with its fields. Null sends the flag false with
        // zero and empty values, switching the proxy off.
        if (config != null) {
            mISDKCore.reconnectWithProxy(true, config.httpEnabled, config.socket5Enabled, config.httpsEnabled, config.isSuccessed,
                    config.tryCounts, config.proxy, config.port, config.authentication, config.name, config.pass);

        } else {
            mISDKCore.reconnectWithProxy(false, false, false, false, false, 0, "", 0, false, "", "");
        }
    }

    /*
     * (non Javadoc)
     * @see com.belrazo.isdk.MxBinderSdk#cleanup()
     */
    @Override
    public void cleanup() {

        Log.d(TAG, "cleanup() mIsInitialized=" + mIsInitialized);
        ensureRunOnMainThread();

        // already cleanup
        if (!mIsInitialized) {
            Log.w(TAG, "cleanup() SDK is invalid state!");
            return;
        }

        // The unsubscribe helpers send requests through the core, so they must run before
        // mISDKCore.cleanup() and the null assignment.
        if (mISDKCore != null) {

            // unsubscribe the remote notification
            unsubscribeNotification();

            // unsubscribe group state
            unsubscribeGroupState();

            // unsubscribe storage status
            unsubscribeStorageStatus();

            // unregister
            if (mConnectionStateRequestId != null)
                mISDKCore.unregisterOnResponseListener(mConnectionStateRequestId);
            if (mUserStateRequestId != null)
                mISDKCore.unregisterOnResponseListener(mUserStateRequestId);
            // cleanup
            mISDKCore.cleanup();
            // With the core null, sendRequest and sendLongRequest log and return, and the property
            // getters return their defaults.
            mISDKCore = null;
        }
        // cleanup listeners
        mUserStateListeners.clear();
        // mListeners is not cleared here, so event listeners stay registered across cleanup and a
        // later init.
        mConnectionStateListeners.clear();
        mLongRequestListeners.clear();
        mSendNotifications.clear();
        // remove network notifier listener
        NetworkNotifier.getInstance().deleteObserver(this);
        //connection status
        mConnectionState = ConnectionState.NONE;
        mConnectionErrorReason = ConnectionErrorReason.NONE;
        mConnectionErrorType = ConnectionErrorType.NONE;

        // Unset the variable which store logged in user status
        mMyState = MxBinderSdk.UserState.NONE;

        // Set the sdk is already cleanup
        mIsInitialized = false;

        Log.d(TAG, "cleanup() end");
    }

    @Override
    public void update(Observable observable, Object data) {
        // Payloads that are not a NetworkType are ignored. The type is always stored, but it
        // reaches the core only while a core exists.
        if (data instanceof NetworkType) {
            Log.d(TAG, "update(), network type: " + data);
            setNetworkType((NetworkType) data);
            if (mISDKCore != null)
                mISDKCore.setReachabilityNetworkStatus(((NetworkType) data).getCode());
        }
    }

    /*
     * (non Javadoc)
     * @see com.belrazo.isdk.MxBinderSdk#addEventListener(com.belrazo.isdk.MxBinderSdk.OnEventsListener)
     */
    @Override
    public void addEventListener(OnEventsListener listener) {
        // A null listener is ignored, and nothing prevents the same listener being added twice.
        if (listener != null)
            mListeners.add(listener);
    }

    /*
     * (non Javadoc)
     * @see com.belrazo.isdk.MxBinderSdk#removeEventListener(com.belrazo.isdk.MxBinderSdk.OnEventsListener)
     */
    @Override
    public void removeEventListener(OnEventsListener listener) {
        if (listener != null)
            mListeners.remove(listener);
    }

    /*
     * (non Javadoc)
     * @see com.belrazo.isdk.MxBinderSdk#addUserStateListener(com.belrazo.isdk.MxBinderSdk.OnUserStateListener)
     */
    @Override
    public void addUserStateListener(OnUserStateListener listener) {
        if (listener != null) {
            mUserStateListeners.add(listener);
            // Replays the cached state to the new listener straight away, for example NONE with
            // detail code 0 right after init.
            listener.onUserStateChanged(mMyState, mAuthenticationClientResponseDetailCode);
        }
    }

    /*
     * (non Javadoc)
     * @see com.belrazo.isdk.MxBinderSdk#removeUserStateListener(com.belrazo.isdk.MxBinderSdk.OnUserStateListener)
     */
    @Override
    public void removeUserStateListener(OnUserStateListener listener) {
        if (listener != null)
            mUserStateListeners.remove(listener);
    }

    /*
     * (non Javadoc)
     * @see com.belrazo.isdk.MxBinderSdk#addConnectionStateListener(com.belrazo.isdk.MxBinderSdk.OnConnectionStateListener)
     */
    @Override
    public void addConnectionStateListener(OnConnectionStateListener listener) {
        if (listener != null) {
            mConnectionStateListeners.add(listener);
            // Replays the cached connection status, which is NONE, NONE, NONE until the first
            // connection push arrives.
            listener.onConnectionStateChanged(mConnectionState, mConnectionErrorReason, mConnectionErrorType);
        }
    }

    /*
     * (non Javadoc)
     * @see com.belrazo.isdk.MxBinderSdk#removeConnectionStateListener(com.belrazo.isdk.MxBinderSdk.OnConnectionStateListener)
     */
    @Override
    public void removeConnectionStateListener(OnConnectionStateListener listener) {
        if (listener != null)
            mConnectionStateListeners.remove(listener);
    }

    /*
     * (non Javadoc)
     * @see com.belrazo.isdk.MxBinderSdk#setOnNotificationListener(com.belrazo.isdk.MxBinderSdk.OnNotificationListener)
     */
    @Override
    public void setOnNotificationListener(OnNotificationListener listener) {
        mOnNotificationListener = listener;

        // A non-null listener starts the notification subscription, which returns early if one is
        // already active. Passing null only clears the field; the push callback checks it for
        // null.
        if (mOnNotificationListener != null) {
            subscribeNotification();
        }
    }

    /*
     * (non Javadoc)
     * @see com.belrazo.isdk.MxBinderSdk#setOnStorageUsageListener(com.belrazo.isdk.MxBinderSdk.OnStorageUsageListener)
     */
    @Override
    public void setOnStorageUsageListener(OnStorageUsageListener listener) {
        // Read at push time by the storage subscription callback, so it can be set before or after
        // init.
        mOnStorageUsageListener = listener;
    }

    /*
   * (non Javadoc)
   * @see com.belrazo.isdk.MxBinderSdk#setOnUserOrgStateListener(com.belrazo.isdk.MxBinderSdk.OnUserOrgStateListener)
   */
    @Override
    public void setOnUserOrgStateListener(OnUserOrgStateListener listener) {
        // Read at push time by the group-state subscription callback.
        mOnUserOrgStateListener = listener;
    }

    @Override
    public void setIcalParserImpl(IcalParser icalParserImpl) {
        // Stored even without a core, so a later init can pass it on.
        mIcalParser = icalParserImpl;

        if (mISDKCore != null) {
            mISDKCore.setIcalParserImpl(icalParserImpl);
        }
    }

    private static final String TMP_RESOURCES = "tmp";//临时目录
    private static final String RESOURCES = "resources";

    @Override
    public String getResourceTempFolder() {
        // Example: a cachePath of "/data/cache" with no user gives "/data/cache/anonymous/tmp/". A
        // root already ending in the separator gets no second separator.
        String strUserId = TextUtils.isEmpty(getUserId()) ? ANONYMOUS_USER : getUserId();
        StringBuffer sbuffer = new StringBuffer();
        sbuffer.append(mDataRootFolder);
        if (!mDataRootFolder.endsWith(File.separator))
            sbuffer.append(File.separator);
        sbuffer.append(strUserId);
        sbuffer.append(File.separator);
        sbuffer.append(TMP_RESOURCES);//新建临时的目录
        sbuffer.append(File.separator);

        File file = new File(sbuffer.toString());
        // The result of mkdirs is not checked, so the path is returned even if the directory could
        // not be created.
        if (!file.exists()) {
            file.mkdirs();
        }
        return sbuffer.toString();
    }

    @Override
    public void uploadCrashReport(String crashFilePath) {
        // Only null is rejected. An empty path is still sent to the core.
        if (crashFilePath == null) {
            Log.w(TAG, "<filePath> cannot be null!");
            return;
        }

        // Sent without a callback: a fresh random id is used, no listener is registered and the
        // core's result is ignored. The core must exist.
        JsonRequest request = new JsonRequest("UPLOAD_CRASH_REPORT_FILE");
        request.setRequestId(UUID.randomUUID().toString());
        request.addDataItem("crash_file", crashFilePath);
        Log.d(TAG, "uploadCrashReport(), req=" + request);
        mISDKCore.sendRequest(request.toString(), request.getRequestId(), false);
    }

    @Override
    public void updateDeviceToken(String deviceToken) {
        Log.d(TAG, "updateDeviceToken(), token=" + deviceToken);
        // Same send pattern as uploadCrashReport. The token is passed through unchecked, including
        // null.
        JsonRequest request = new JsonRequest("UPDATE_DEVICE_TOKEN");
        request.setRequestId(UUID.randomUUID().toString());
        request.addDataItem("device_token", deviceToken);
        Log.d(TAG, "updateDeviceToken(), req=" + request);
        mISDKCore.sendRequest(request.toString(), request.getRequestId(), false);
    }

    @Override
    public void statisticUserEnterForground() {
        Log.d(TAG, "statisticUserEnterForground() start");
        // Sends a request with no data items, without a listener, ignoring the result.
        JsonRequest request = new JsonRequest("enter_foreground");
        request.setRequestId(UUID.randomUUID().toString());
        Log.d(TAG, "statisticUserEnterForground() req= " + request);
        mISDKCore.sendRequest(request.toString(), request.getRequestId(), false);
    }

    @Override
    public void setAppBackground() {
        Log.d(TAG, "setAppBackground() start");
        // Same send pattern as statisticUserEnterForground, with a different request type.
        JsonRequest request = new JsonRequest("app_background");
        request.setRequestId(UUID.randomUUID().toString());
        Log.d(TAG, "setAppBackground() req= " + request);
        mISDKCore.sendRequest(request.toString(), request.getRequestId(), false);
    }

    @Override
    public void saveCacheToDisk() {
        Log.d(TAG, "saveCacheToDisk() start");
        // Same send pattern; it only asks the core to save its cache, and the outcome is not
        // reported.
        JsonRequest request = new JsonRequest("SAVE_CACHE");
        request.setRequestId(UUID.randomUUID().toString());
        Log.d(TAG, "saveCacheToDisk() req= " + request);
        mISDKCore.sendRequest(request.toString(), request.getRequestId(), false);
    }

    @Override
    public void sendRequest(final JsonRequest request, final OnResponseListener listener) {
        // Sends as a normal string request. sendBytesRequest differs only in the flag passed to
        // the core.
        sendRequest(request, listener, false);
    }

    @Override
    public void sendBytesRequest(final JsonRequest request, final OnResponseListener listener) {
        sendRequest(request, listener, true);
    }

    /**
     * Works in two phases. First it registers a core callback for asynchronous replies, then it
     * sends the request and handles the synchronous result. In both phases a done response
     * unregisters the id and reaches the listener once; a pending response reaches it only when
     * the request asks for progress.
     */
    private void sendRequest(final JsonRequest request, final OnResponseListener listener, boolean bBytesRequest) {
        ensureRunOnMainThread();
        if (mISDKCore == null) {
            Log.e(TAG, "sendRequest->Invalid SDK!");
            return;
        }
        // LOGIN requests are sent but never logged, so their contents stay out of the log.
        if (!"LOGIN".equals(request.getType())) {
            Log.d(TAG, "sendRequest request=" + request);
        }
        // The callback is registered before sending so that a reply arriving during sendRequest is
        // not lost. It is keyed by the request's own id, which the caller must have set.
        mISDKCore.registerOnResponseListener(request.getRequestId(), new MxBinderSdkCore.OnCoreResponseListener() {
            @Override
            public void onResponse(String strResponse, String requestId) {
                JsonResponse response = new JsonResponse(strResponse);
                if (response.isRequestDone()) {
                    // note: must unregister the request listener before
                    // notify response!
                    // since we have register request id as tag, we can unregister with tag
                    mISDKCore.unregisterOnResponseListener(requestId);
                    if (listener != null)
                        listener.onResponse(response, requestId);
                } else if (response.isRequestPending()) {
                    if (listener != null && request.isReportProgress()) {
                        listener.onResponse(response, request.getRequestId());
                    }
                }
                // Logged on every callback, whether the response was done, pending or neither.
                Log.w(TAG, "sendRequest, Pending Response!");

            }
        });
        MxBinderSdkCore.CoreRequestResult ret = mISDKCore.sendRequest(request.toString(), request.getRequestId(), bBytesRequest);
        Log.d(TAG, "sendRequest ret=" + ret.getCode());

        // In case sending command failed
        JsonResponse response = new JsonResponse(ret.getCode().getValue(), ret.getResponse());
        // when sending the command is done
        if (response.isRequestDone()) {
            // Unregister and invoke the listener in the same thread as the register,
            // so incoming data cannot be handled before the listener is registered
            mISDKCore.unregisterOnResponseListener(request.getRequestId());
            // invoke the listener if needed
            if (listener != null) {
                listener.onResponse(response, request.getRequestId());
            }
        }// pending
        else if (response.isRequestPending()) {
            if (listener != null && request.isReportProgress()) {
                listener.onResponse(response, request.getRequestId());
            }
        }
        // Logged unconditionally, whatever state the synchronous result was in.
        Log.w(TAG, "sendRequest, Pending Response!");
    }

    @Override
    public void sendLongRequest(JsonRequest request) {
        // Callers are expected to call registerSubscribeListener for the id first. Otherwise the
        // immediate result and all later pushes find no entry in mLongRequestListeners and are
        // dropped.
        ensureRunOnMainThread();
        if (mISDKCore == null) {
            Log.e(TAG, "sendLongRequest invalid SDK or listener");
            return;
        }
        Log.d(TAG, "sendLongRequest request=" + request);

        // Marks the request as a subscription before it is serialized, so the flag is part of the
        // sent text.
        request.setSubscribe(true);
        // register long request
        mISDKCore.registerOnResponseListener(request.getRequestId(), this);
        // send the request
        MxBinderSdkCore.CoreRequestResult ret = mISDKCore.sendRequest(request.toString(), request.getRequestId(), false);

        // report the immediate result of sending the request
        OnSubscribeListener l = mLongRequestListeners.get(request.getRequestId());
        if (l != null) {
            // onExecute receives a response built from ret.getResponse() only; the return code is
            // not passed, unlike in sendRequest.
            JsonResponse response = new JsonResponse(ret.getResponse());

            l.onExecute(response, request.getRequestId());
        }

        Log.d(TAG, "sendLongRequest ret=" + ret.getCode());
    }

    @Override
    public void unregisterLongRequest(JsonRequest request) {
        // The local and core listeners are removed before the request is sent, so no push that
        // arrives afterwards is delivered to the old subscriber.
        Log.d(TAG, "unregisterLongRequest requestId=" + request.getRequestId());
        // first unregister the long request
        unregisterSubscribeListener(request.getRequestId());
        // send the request to the core
        if (mISDKCore != null) {
            MxBinderSdkCore.CoreRequestResult coreRequestResult = mISDKCore.sendRequest(request.toString(),
                    request.getRequestId(), false);

            coreRequestResult.getCode();

            if (MxBinderSdkCore.CoreRetCode.RET_PENDING == coreRequestResult.getCode()) {
            }
            // The core's result is only logged; no caller is told whether the request succeeded.
            Log.d(TAG, "unregisterLongRequest ret=" + coreRequestResult.getCode());
        }
    }

    @Override
    public void registerSubscribeListener(String requestId, OnSubscribeListener listener) {
        Log.d(TAG, "registerSubscribeListener requestId=" + requestId + " listener=" + listener);;
        // The first listener registered for an id wins, and later ones are ignored until
        // unregisterSubscribeListener removes it.
        if (mLongRequestListeners.get(requestId) == null) {
            mLongRequestListeners.put(requestId, listener);
        }
    }

    @Override
    public void unregisterSubscribeListener(String requestId) {
        Log.d(TAG, "unregisterLongRequest requestId=" + requestId);
        // The map entry is removed only while a core exists. After cleanup the map has already
        // been cleared.
        if (mISDKCore != null) {
            mISDKCore.unregisterOnResponseListener(requestId);
            mLongRequestListeners.remove(requestId);
        }
    }

    @Override
    public boolean getPropertyBoolValue(String cat, String key, String strDefaultVal) {
        // Without a core, each property getter returns a fixed fallback instead of strDefaultVal:
        // false here, null for strings and arrays, -1 for longs and 0 for ints.
        if (mISDKCore == null)
            return false;

        return mISDKCore.getPropertyBoolValue(cat, key, strDefaultVal);
    }

    @Override
    public String getPropertyStringValue(String cat, String key, String strDefaultVal) {
        if (mISDKCore == null)
            return null;

        return mISDKCore.getPropertyStringValue(cat, key, strDefaultVal);
    }

    @Override
    public long getPropertyLongValue(String cat, String key, String strDefaultVal) {
        if (mISDKCore == null)
            return -1;

        return mISDKCore.getPropertyLongValue(cat, key, strDefaultVal);
    }

    @Override
    public int getPropertyIntValue(String cat, String key, String strDefaultVal) {
        if (mISDKCore == null)
            return 0;

        return mISDKCore.getPropertyIntValue(cat, key, strDefaultVal);
    }


    @Override
    public ArrayList<String> getPropertyStringArrayValue(String cat, String key, String strDefaultVal) {
        if (mISDKCore == null)
            return null;

        return mISDKCore.getPropertyStringArrayValue(cat, key, strDefaultVal);
    }

    @Override
    public boolean isSendNotificationOff(String binderId) {
        // Ids that were never set read as false. The flags live only in this map, are not sent to
        // the core and are cleared by cleanup.
        Boolean ret = mSendNotifications.get(binderId);
        return ret != null ? ret : false;
    }

    @Override
    public void setSendNotificationOff(String binderId, boolean isOff) {
        mSendNotifications.put(binderId, isOff);
    }

    @Override
    public String getUserId() {
        // Set by user-state pushes: the user_id from ONLINE or OFFLINE, null for NONE. Before the
        // first push it is null.
        return mSelfUserId;
    }

    @Override
    public UserState getUserState() {
        return mMyState;
    }

    @Override
    public ConnectionState getConnectionState() {
        return mConnectionState;
    }

    @Override
    public boolean isNetworkAvailable() {
        // Only NONE counts as unavailable. The field starts as WIFI, so this returns true until
        // the first network notification says otherwise.
        return mNetworkType != NetworkType.NONE;
    }

    @Override
    public boolean isLoggedIn() {
        // OFFLINE still counts as logged in. Only NONE or a null state before init returns false.
        return (mMyState == UserState.OFFLINE || mMyState == UserState.ONLINE);
    }

    @Override
    public void setLogger(ILogger logger) {
        // The logger is set on the static Log class, so it applies to all logging, not just this
        // instance.
        Log.setLogger(logger);
    }

    @Override
    public void setLogLevel(LogLevel level) {
        Log.d(TAG, "setLogLevel to level=" + level + " mISDKCore=" + mISDKCore);
        // Stored even when there is no core, so that init can apply it later.
        mLogLevel = level;
        if (mISDKCore != null) {
            mISDKCore.setLogLevel(mLogLevel.getValue());
        }
    }

    @Override
    public void onResponse(String strResponse, String requestId) {
        // Receives pushes for every long request registered through sendLongRequest. Ids with no
        // entry in mLongRequestListeners are parsed and then dropped.
        JsonResponse response = new JsonResponse(strResponse);
        OnSubscribeListener l = mLongRequestListeners.get(requestId);
        if (l != null) {
            l.onResponse(response, requestId);
        }
    }

    // / inner used methods
    private void subscribeUserStateUpdate() {

        // The user-state subscription registers its own core callback rather than going through
        // mLongRequestListeners, which is why cleanup unregisters mUserStateRequestId directly.
        Log.d(TAG, "subscribeUserStateUpdate");
        JsonRequest request = new JsonRequest("SUBSCRIBE_USER_STATE");
        mUserStateRequestId = UUID.randomUUID().toString();
        request.setRequestId(mUserStateRequestId);
        request.setSubscribe(true);
        mISDKCore.registerOnResponseListener(request.getRequestId(), new MxBinderSdkCore.OnCoreResponseListener() {
            @Override
            public void onResponse(String strResponse, String requestId) {
                JsonResponse response = new JsonResponse(strResponse);
                String strUserState = response.getDatas().stringValueWithKey("state");
                Log.d(TAG, "strUserState=" + strUserState);
                UserState userState = UserState.NONE;
                boolean userStateUpdated = false;
                JsonResponseData datas = response.getDatas();
                // The detail code is ignored for OFFLINE pushes. Example: the state stays ONLINE
                // and detail_code changes from 0 to 5, so userStateUpdated becomes true and
                // listeners are notified.
                if (!"USER_STATE_OFFLINE".equals(strUserState)) {
                    if (datas.hasKey(DETAIL_CODE)) {
                        int val = datas.intValueWithKey(DETAIL_CODE);
                        if (val != mAuthenticationClientResponseDetailCode) {
                            userStateUpdated = true;
                            mAuthenticationClientResponseDetailCode = val;
                        }

                    }
                }

                // An unrecognized state string leaves userState as NONE but keeps the previous
                // mSelfUserId.
                if ("USER_STATE_ONLINE".equals(strUserState)) {
                    userState = UserState.ONLINE;
                    mSelfUserId = datas.stringValueWithKey("user_id");//记录userId
                } else if ("USER_STATE_OFFLINE".equals(strUserState)) {
                    userState = UserState.OFFLINE;
                    mSelfUserId = datas.stringValueWithKey("user_id");//记录userId
                } else if ("USER_STATE_NONE".equals(strUserState)) {
                    userState = UserState.NONE;
                    mSelfUserId = null;
                }
                Log.d(TAG, "subscribeUserStateUpdate onResponse userState" + userState);
                // Listeners are notified on a state change or a detail code change; a repeated
                // identical push is suppressed.
                if (mMyState != userState || userStateUpdated) {
                    mMyState = userState;
                    notifyUserStateChanged();
                }
            }

        });

        MxBinderSdkCore.CoreRequestResult ret = mISDKCore.sendRequest(request.toString(), request.getRequestId(), false);
        // If no push set the state during the send, it defaults to NONE and listeners are notified
        // once. ret is not otherwise used.
        if (mMyState == null) {
            // default is none
            mMyState = UserState.NONE;
            notifyUserStateChanged();
        }
    }

    private void subscribeConnectionStates() {
        Log.d(TAG, "subscribeConnectionStates");

        // Like the user-state subscription, this one registers its callback directly on the core
        // under the stored id.
        JsonRequest request = new JsonRequest("SUBSCIBE_NETWORK_STATE");
        mConnectionStateRequestId = UUID.randomUUID().toString();
        request.setRequestId(mConnectionStateRequestId);
        request.setSubscribe(true);

        mISDKCore.registerOnResponseListener(request.getRequestId(), new MxBinderSdkCore.OnCoreResponseListener() {
            @Override
            public void onResponse(String strResponse, String requestId) {
                Log.w(TAG, "onResponse response=" + strResponse);
                JsonResponse response = new JsonResponse(strResponse);
                JsonResponseData datas = response.getDatas();

                String strConnectionState = datas.stringValueWithKey("state");
                int errorCode = datas.intValueWithKey(ERROR_CODE);
                int errorCodeType = datas.intValueWithKey(ERROR_CODE_TYPE);
                // State strings other than the three listed leave the state as NONE.
                ConnectionState state = ConnectionState.NONE;
                switch (strConnectionState) {
                    case "NETWORK_STATE_CONNECTED":
                        state = ConnectionState.CONNECTED;
                        break;
                    case "NETWORK_STATE_DISCONNECTED":
                        state = ConnectionState.DISCONNECTED;
                        break;
                    case "NETWORK_STATE_RECONNECTING":
                        state = ConnectionState.RECONNECTING;
                        break;
                }
                mConnectionState = state;
                // Codes that are not listed map to NONE. For example, 9 gives PROXY_FAILED and 7
                // gives NONE.
                switch (errorCode) {
                    case 0:
                        mConnectionErrorReason = ConnectionErrorReason.NONE;
                        break;
                    case 100:
                        mConnectionErrorReason = ConnectionErrorReason.OTHER;
                        break;
                    // proxy, denied
                    case 4:
                        mConnectionErrorReason = ConnectionErrorReason.PROXY_DENIED;
                        break;
                    // proxy, failed
                    case 9:
                        mConnectionErrorReason = ConnectionErrorReason.PROXY_FAILED;
                        break;
                    // connect to proxy , not permit by proxy
                    case 13:
                        mConnectionErrorReason = ConnectionErrorReason.PROXY_PASSWD;
                        break;
                    default:
                        mConnectionErrorReason = ConnectionErrorReason.NONE;
                        break;
                }
                // Only the listed type values 0, 10, 20, 30, 40 and 50 are recognized; anything
                // else becomes NONE.
                switch (errorCodeType) {
                    case 0:
                        mConnectionErrorType = ConnectionErrorType.NONE;
                        break;
                    case 10:
                        mConnectionErrorType = ConnectionErrorType.ERROR_TYPE_APPLICATION;
                        break;
                    case 20:
                        mConnectionErrorType = ConnectionErrorType.ERROR_TYPE_NETWORK;

                        break;
                    case 30:
                        mConnectionErrorType = ConnectionErrorType.ERROR_TYPE_PROXY;
                        break;

                    case 40:
                        mConnectionErrorType = ConnectionErrorType.ERROR_TYPE_SYSTEM;
                        break;
                    case 50:
                        mConnectionErrorType = ConnectionErrorType.ERROR_TYPE_PROTOBUF;
                        break;
                    default:
                        mConnectionErrorType = ConnectionErrorType.NONE;
                        break;
                }
                Log.w(TAG, "subscribeConnectionStates onReponse userState" + state);
                // Unlike the user-state callback, this notifies on every push, even when nothing
                // changed.
                notifyConnectStateChanged();
            }
        });

        // The stored id is passed, which equals request.getRequestId(). The PENDING branch below
        // is empty.
        MxBinderSdkCore.CoreRequestResult ret = mISDKCore.sendRequest(request.toString(), mConnectionStateRequestId, false);
        if (MxBinderSdkCore.CoreRetCode.RET_PENDING == ret.getCode()) {
            // PENDING
        }

    }

    /**
     * 订阅组的状态
     */
    private void subscribeGroupState() {
        // The subscribe listener is stored before sendLongRequest, so the map entry exists for
        // both the immediate result and later pushes. Only successful pushes reach the org
        // listener.
        Log.w(TAG, "subscribeGroupState()");

        JsonRequest request = new JsonRequest("SUBSCRIBE_GROUP_STATE");
        mGroupStateRequestId = UUID.randomUUID().toString();
        request.setRequestId(mGroupStateRequestId);
        request.setSubscribe(true);

        registerSubscribeListener(mGroupStateRequestId, new OnSubscribeListener() {
            @Override
            public void onResponse(JsonResponse response, String requestId) {
                if (response.isRequestSuccess()) {
                    JsonResponseData data = response.getDatas();
                    if (data != null) {
                        String orgId = data.stringValueWithKey("org_id");
                        String orgName = data.stringValueWithKey("org_name");
                        // The org listener is read at push time, so one set after init still
                        // receives later changes.
                        if (mOnUserOrgStateListener != null) {
                            mOnUserOrgStateListener.onUserOrgStateChanged(orgId, orgName);
                        }
                    }
                }
            }

            @Override
            public void onExecute(JsonResponse response, String requestId) {

            }

        });
        sendLongRequest(request);

    }

    private void unsubscribeGroupState() {
        Log.w(TAG, "unsubscribeGroupState(), mGroupStateRequestId = " + mGroupStateRequestId);

        // An empty id means there is no active subscription. Clearing the id afterwards makes a
        // repeated call a no-op.
        if (!TextUtils.isEmpty(mGroupStateRequestId)) {
            JsonRequest request = new JsonRequest("UNSUBSCRIBE_GROUP_STATE");
            request.setRequestId(mGroupStateRequestId);
            // Reuses the subscription's id. With a null listener, sendRequest still registers and
            // clears a core callback for it.
            sendRequest(request, null);

            // Removing the subscribe listener here stops any push that arrives after the
            // unsubscribe from reaching the org listener.
            unregisterSubscribeListener(mGroupStateRequestId);
            mGroupStateRequestId = null;
        }
    }

    /**
     * 订阅Cloud Storage使用情况
     */
    private void subscribeStorageStatus() {
        // Only responses with the ERROR code type are handled. Within those, only the two
        // error_type values below produce callbacks.
        Log.w(TAG, "subscribeStorageStatus()");

        JsonRequest request = new JsonRequest("SUBSCIBE_CLOUD_STORAGE_USAGE_STATUS");
        mStorageRequestId = UUID.randomUUID().toString();
        request.setRequestId(mStorageRequestId);
        request.setSubscribe(true);

        registerSubscribeListener(mStorageRequestId, new OnSubscribeListener() {
            @Override
            public void onResponse(JsonResponse response, String requestId) {
                if (response.getCodeType() == JsonResponse.ResponseCodeType.ERROR) {
                    JsonResponseData data = response.getDatas();
                    if (data != null) {
                        String errorType = data.stringValueWithKey("error_type");
                        int detailCode = data.intValueWithKey(MxBinderSdkImpl.DETAIL_CODE);
                        String message = data.stringValueWithKey("message");
                        // A storage-limit error passes the detail code and message directly. A
                        // monthly-limit error packs them with org and usage figures into a Bundle.
                        if ("EXCEET_CLOUD_STORAGE_LIMITATION".equals(errorType)) {
                            if (mOnStorageUsageListener != null) {
                                mOnStorageUsageListener.onResourceUploadExceedSizeLimitation(detailCode, message);
                            }
                        } else if ("EXCEED_MONTHLY_UPLOAD_LIMITATION".equals(errorType)) {
                            Bundle args = new Bundle();
                            // The Bundle keys match the JSON keys they are read from, so receivers
                            // use the same names.
                            args.putInt(MxBinderSdkImpl.DETAIL_CODE, detailCode);
                            args.putString("message", message);
                            args.putBoolean("is_org", data.boolValueWithKey("is_org"));
                            args.putString("org_name", data.stringValueWithKey("org_name"));
                            args.putLong("monthly_upload_current", data.longValueWithKey("monthly_upload_current"));
                            args.putLong("monthly_upload_max", data.longValueWithKey("monthly_upload_max"));
                            if (mOnStorageUsageListener != null) {
                                mOnStorageUsageListener.onResourceUploadExceedMonthlyLimitation(args);
                            }
                        }
                    }
                }
            }

            @Override
            public void onExecute(JsonResponse response, String requestId) {

            }

        });
        sendLongRequest(request);
    }

    private void unsubscribeStorageStatus() {
        Log.w(TAG, "unsubscribeStorageStatus(), mStorageRequestId = " + mStorageRequestId);

        // The subscribe listener for this id is not removed here; cleanup clears
        // mLongRequestListeners afterwards.
        if (!TextUtils.isEmpty(mStorageRequestId)) {
            JsonRequest request = new JsonRequest("UNSUBSCIBE_CLOUD_STORAGE_USAGE_STATUS");
            request.setRequestId(mStorageRequestId);
            sendRequest(request, null);
            mStorageRequestId = null;
        }
    }

    private void notifyUserStateChanged() {
        // Each listener gets the same cached state and detail code, in registration order.
        for (OnUserStateListener listener : mUserStateListeners) {
            listener.onUserStateChanged(mMyState, mAuthenticationClientResponseDetailCode);
        }
    }

    private void notifyConnectStateChanged() {
        // Sends the cached state, reason and type together, in registration order.
        for (OnConnectionStateListener listener : mConnectionStateListeners) {
            listener.onConnectionStateChanged(mConnectionState, mConnectionErrorReason, mConnectionErrorType);
        }
    }

    /**
     * The stored network type is read by isNetworkAvailable. update() sets this field and forwards
     * type changes to the core.
     */
    private void setNetworkType(NetworkType type) {
        Log.w(TAG, "setNetworkType() type=" + type);
        mNetworkType = type;
    }

    // ////////////////////////Notification Methods/////////////////////
    private static final String DETAIL_CODE = "detail_code";
    /**
     * Keys read from connection-state pushes. DETAIL_CODE is also used by user-state and storage
     * pushes and as a Bundle key.
     */
    private static final String ERROR_CODE = "ERROR_CODE";
    private static final String ERROR_CODE_TYPE = "ERROR_CODE_TYPE";

    private void subscribeNotification() {
        Log.w(TAG, "subscribeNotification()");
        // Only one notification subscription can exist at a time, and unsubscribeNotification
        // clears the id. A second call returns early.
        if (!TextUtils.isEmpty(mNotificationRequestId)) {
            Log.w(TAG, "Notification already subscribed, please clean up first!");
            return;
        }

        // The id is recorded before the send, so a second call is rejected even while this one is
        // still pending.
        JsonRequest request = new JsonRequest("SUBSCIBE_GCM_PUSH_NOTIFICATION");
        mNotificationRequestId = UUID.randomUUID().toString();
        request.setRequestId(mNotificationRequestId);
        request.setSubscribe(true);

        // Every key in the push data is copied as a string into a Bundle, whatever its JSON type.
        registerSubscribeListener(mNotificationRequestId, new OnSubscribeListener() {
            @Override
            public void onResponse(JsonResponse response, String requestId) {
                // The listener is read at push time, so clearing it with
                // setOnNotificationListener(null) stops delivery while the subscription stays
                // open.
                if (mOnNotificationListener != null) {
                    JsonResponseData data = response.getDatas();
                    // Pushes with no data object produce no callback.
                    if (data != null) {
                        Bundle notification = new Bundle();
                        List<String> keys = data.getKeys();
                        if (keys != null && keys.size() > 0) {
                            for (int i = 0; i < keys.size(); i++) {
                                String key = keys.get(i);
                                String val = data.stringValueWithKey(key);
                                notification.putString(key, val);
                            }
                        }
                        Log.d(TAG, "onNotification(), payload = " + notification);
                        mOnNotificationListener.onNotification(notification);
                    }
                }
            }

            @Override
            public void onExecute(JsonResponse response, String requestId) {

            }

        });
        sendLongRequest(request);
    }

    private void unsubscribeNotification() {
        Log.w(TAG, "unsubscribeNotification(), mNotificationRequestId = " + mNotificationRequestId);

        // The request reuses the subscription id. The local subscribe listener is then removed and
        // the id cleared, which allows a fresh subscribe later.
        if (!TextUtils.isEmpty(mNotificationRequestId)) {
            JsonRequest request = new JsonRequest("UNSUBSCIBE_GCM_PUSH_NOTIFICATION");
            request.setRequestId(mNotificationRequestId);
            sendRequest(request, null);

            unregisterSubscribeListener(mNotificationRequestId);
            mNotificationRequestId = null;
        }
    }

    private void ensureRunOnMainThread() {

        // Throws only when forceRunOnMainThread is set and the caller is on a thread other than
        // the main looper's; otherwise it returns without effect.
        if (Looper.myLooper() != Looper.getMainLooper() && forceRunOnMainThread) {
            throw new RuntimeException("Running on non-main thread is not allowed!");
        }
    }

}
