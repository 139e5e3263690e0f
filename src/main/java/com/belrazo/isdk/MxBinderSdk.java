/*
 * Defines the SDK core: init with a BinderSdkConfig and cleanup, registration of listeners for
 * events, connection, user, notification, storage and org state, and JSON request sending with
 * response callbacks. It also covers long requests, per-event subscription listeners, device token
 * and crash report uploads, cache saving, and typed property lookups by entity type, id and
 * property name. The nested enums name email, user and connection states, and those with numbers
 * expose them through getCode or getValue.
 */
package com.belrazo.isdk;

import android.os.Bundle;

import com.belrazo.isdk.core.IcalParser;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.util.ILogger;

import java.util.ArrayList;

public interface MxBinderSdk {
    enum EmailVerifiedState {
        NOT_VERIFIED,
        VERIFIED
    }

    enum UserState {
        NONE,
        OFFLINE,
        ONLINE,
        WEAK_FROM_DISK,
        SYNC_WITH_SERVER
    }

    enum ConnectionState {
        NONE,
        CONNECTING,
        DISCONNECTED,
        CONNECTED,
        RECONNECTING
    }

    /**
     * Codes run 0 to 3 in declaration order, so here each code equals the constant's ordinal.
     */
    enum NetworkType {
        NONE(0),
        WIFI(1),
        WAN(2),
        MOBILE(3);

        private int mCode;

        NetworkType(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }
    /**
     * Codes are neither ordered nor equal to ordinals: PROXY_PASSWD is 0x0d (13) at ordinal 1 and
     * OTHER is 0x64 (100), so convert through getCode, not ordinal().
     */
    enum ConnectionErrorReason {
        NONE(0),
        PROXY_PASSWD(0x0d),
        PROXY_FAILED(0x09),
        PROXY_DENIED(0x04),
        OTHER(0x64);

        private int mCode;

        ConnectionErrorReason(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    /**
     * Codes step by ten, from NONE at 0 to ERROR_TYPE_PROTOBUF at 50.
     */
    enum ConnectionErrorType {
        NONE(0),
        ERROR_TYPE_APPLICATION(10),
        ERROR_TYPE_NETWORK(20),
        ERROR_TYPE_PROXY(30),
        ERROR_TYPE_SYSTEM(40),
        ERROR_TYPE_PROTOBUF(50);

        private int mCode;

        ConnectionErrorType(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    interface OnEmailVerifyStateListener {
        void onEmailVerifyStateChange(EmailVerifiedState state);
    }

    interface OnConnectionStateListener {
        void onConnectionStateChanged(ConnectionState connState, ConnectionErrorReason errorReason,
                                      ConnectionErrorType errorType);
    }

    interface OnUserStateListener {
        void onUserStateChanged(UserState userState, int reason);
    }

    interface OnNotificationListener {
        void onNotification(Bundle data);
    }

    interface OnStorageUsageListener {
        void onResourceUploadExceedMonthlyLimitation(Bundle data);
        void onResourceUploadExceedSizeLimitation(int limit, String unit);
    }

    interface OnUserOrgStateListener {
        void onUserOrgStateChanged(String orgId, String state);
    }

    /**
     * Values rise from NONE at 0 to DEBUG at 3, matching declaration order.
     */
    enum LogLevel {
        NONE(0),
        ERROR(1),
        WARN(2),
        DEBUG(3);

        int value;

        LogLevel(int v) {
            this.value = v;
        }

        public int getValue() {
            return value;
        }
    }

    void setLogLevel(LogLevel logLevel);

    void setIcalParserImpl(IcalParser icalParser);

    void init(BinderSdkConfig binderSdkConfig);

    void cleanup();

    void addEventListener(OnEventsListener listener);

    void removeEventListener(OnEventsListener listener);

    void addConnectionStateListener(OnConnectionStateListener listener);

    void removeConnectionStateListener(OnConnectionStateListener listener);

    void addUserStateListener(OnUserStateListener listener);

    void removeUserStateListener(OnUserStateListener listener);

    void setLogger(ILogger log);

    void setOnNotificationListener(OnNotificationListener listener);

    void setOnStorageUsageListener(OnStorageUsageListener l);

    void setOnUserOrgStateListener(OnUserOrgStateListener l);

    interface OnEventsListener {
        void onInitializing();

        void onInitDone();
    }

    ConnectionState getConnectionState();

    /**
     * Replies arrive through OnResponseListener.onResponse, which passes the response together
     * with a key guid string.
     */
    void sendRequest(JsonRequest request, OnResponseListener responseListener);

    void sendBytesRequest(JsonRequest request, OnResponseListener responseListener);

    void sendLongRequest(JsonRequest longRequest);

    void unregisterLongRequest(JsonRequest request);

    /**
     * Listeners are registered per event name, and unregisterSubscribeListener takes the event
     * name alone.
     */
    void registerSubscribeListener(String event, OnSubscribeListener listener);

    void unregisterSubscribeListener(String event);

    void updateDeviceToken(String token);

    void uploadCrashReport(String report);

    void saveCacheToDisk();

    void setSendNotificationOff(String cmdName, boolean isOff);

    boolean isSendNotificationOff(String cmdName);

    boolean isLoggedIn();

    String getUserId();

    UserState getUserState();

    String getResourceTempFolder();

    void setAppBackground();

    void statisticUserEnterForground();

    void reconnectWithProxy(BinderSdkProxyConfig proxy);

    /**
     * Extends OnResponseListener, so an implementation must supply both onResponse and onExecute;
     * onExecute also receives the entity id.
     */
    interface OnSubscribeListener extends OnResponseListener {
        void onExecute(JsonResponse resp, String entityId);
    }

    interface OnResponseListener {
        void onResponse(JsonResponse resp, String keyGuid);
    }

    /**
     * Each typed getter looks up one property identified by entity type, entity id and property
     * name; the string-array variant returns an ArrayList.
     */
    public boolean getPropertyBoolValue(String entityType, String entityId,
                                        String propertyName);
    public int getPropertyIntValue(String entityType, String entityId,
                                   String propertyName);
    public long getPropertyLongValue(String entityType, String entityId,
                                     String propertyName);
    public String getPropertyStringValue(String entityType, String entityId,
                                         String propertyName);
    public ArrayList<String> getPropertyStringArrayValue(
            String entityType, String entityId, String propertyName);

    public boolean isNetworkAvailable();
}
