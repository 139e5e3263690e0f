/*
 * Logs a user in and out through an MxBinderSdk by sending LOGIN and LOGOUT JSON requests, and
 * tracks the result in a LoginState. Both connect methods store their credentials, attach a
 * user-state listener and a logger to the SDK, send a logout, and start the login whichever way
 * the logout ends. login takes the token path when an access token is set and the client and
 * unique-id path otherwise. The user-state listener moves LoginState on ONLINE and other state
 * changes and reports them through SessionListener, while disconnect sends a logout and then drops
 * the SDK reference through cleanup.
 */
package com.belrazo.meetsdk.core;

import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.util.ILogger;
import com.belrazo.isdk.util.TextUtils;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.error.SessionErrorImpl;
import com.belrazo.util.Log;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class SessionManager {
    private static final String TAG = "c";

    /**
     * Receives online notices and session errors raised from SDK user-state changes; it is held in
     * mListener.
     */
    public interface SessionListener {

        void onOnline(SessionManager manager);

        void onSessionError(SessionManager manager, SessionError error);
    }

    /**
     * None means no session, Logining means a LOGIN is pending or the user went OFFLINE after a
     * login, and Logined means a LOGIN succeeded or the SDK reported ONLINE during one.
     */
    public enum LoginState {
        None,
        Initialing,
        Logining,
        Logined
    }

    private String clientId;
    private String secret;
    private String orgId;
    private String uniqueId;
    private String accessToken;

    private MxBinderSdk mBinderSdk;

    private SessionManager.SessionListener mListener;

    private MxBinderSdk.UserState mBinderUserState = MxBinderSdk.UserState.NONE;
    private LoginState mLoginState = LoginState.None;

    public SessionManager(MxBinderSdk sdk) {
        this.mBinderSdk = sdk;
    }

    /**
     * Clearing uniqueId and setting the token makes login take the token path. The LOGOUT is sent
     * first even when nobody is logged in, and login follows on both success and failure.
     */
    public void connectWithAccessToken(final String accessToken, final ApiCallback<Void> callback) {
        Log.i(TAG, "connectWithAccessToken ");
        uniqueId = null;
        this.accessToken = accessToken;

        setBinderSdkListener(callback);
        logout(new ApiCallback<Boolean>() {
            @Override
            public void onCompleted(Boolean aBoolean) {
                login(callback);
            }

            @Override
            public void onFailed(SessionError error) {
                login(callback);
            }
        });
    }

    /**
     * Clearing accessToken makes login take the client path, which sends the stored client id,
     * secret, org id and unique id.
     */
    public void connectWithUniqueId(final String client_id,
                                    final String client_secret,
                                    final String org_id,
                                    final String unique_id,
                                    final ApiCallback<Void> callback) {
        Log.i(TAG, "connectWithUniqueId ");
        accessToken = null;
        this.clientId = client_id;
        this.secret = client_secret;
        this.orgId = org_id;
        this.uniqueId = unique_id;

        setBinderSdkListener(callback);

        logout(new ApiCallback<Boolean>() {
            @Override
            public void onCompleted(Boolean aBoolean) {
                login(callback);
            }

            @Override
            public void onFailed(SessionError error) {
                login(callback);
            }
        });
    }

    /**
     * Does nothing when the SDK reference is already gone. cleanup runs right after the LOGOUT
     * request is sent, before its response arrives, so by the time the callback fires mBinderSdk
     * is null and both states are None; on success the caller receives true.
     */
    public void disconnect(final ApiCallback<Boolean> callback) {
        Log.i(TAG, "disconnect callback=" + callback);
        if (mBinderSdk != null) {
            logout(new ApiCallback<Boolean>() {
                @Override
                public void onCompleted(Boolean aBoolean) {
                    if(callback != null) {
                        callback.onCompleted(true);
                    }
                    Log.w(TAG, "disconnect logout successfully!");
                }

                @Override
                public void onFailed(SessionError error) {
                    if(callback != null) {
                        callback.onFailed(error);
                    }
                    Log.e(TAG, "disconnect onFailed error=" + error);
                }
            });
            cleanup();
        }
    }

    /**
     * Resets both states and drops the SDK reference; afterwards logout returns early and both
     * private login methods throw IllegalStateException.
     */
    public void cleanup() {
        Log.w(TAG, "cleanup");
        mLoginState = LoginState.None;
        mBinderUserState = MxBinderSdk.UserState.NONE;
        mBinderSdk = null;
    }

    private void setBinderSdkListener(final ApiCallback<Void> callback) {
        Log.w(TAG, "setBinderSdkListener callback="+callback);
        mBinderSdk.addUserStateListener(new MxBinderSdk.OnUserStateListener() {
            @Override
            public void onUserStateChanged(MxBinderSdk.UserState state, int i) {
                Log.w(TAG, "onUserStateChanged state="+state);
                if (mBinderSdk != null) {
                    Log.i(TAG, "onUserStateChanged state="+ state +" userId=" + mBinderSdk.getUserId());
                }

                // A null state is ignored. Every other state is stored; ONLINE moves a pending
                // Logining to Logined and calls onOnline whatever the login state is.
                if (state != null) {
                    mBinderUserState = state;
                    if (mBinderUserState == MxBinderSdk.UserState.ONLINE) {
                        if (mLoginState == LoginState.Logining) {
                            mLoginState = LoginState.Logined;
                        }
                        if (mListener != null) {
                            mListener.onOnline(SessionManager.this);
                        }
                    } else {
                        // Leaving ONLINE matters only after a completed login: OFFLINE reports
                        // error 272 and falls back to Logining, while any other state reports
                        // error 273 and resets to None. Changes seen while in None or Logining
                        // only update mBinderUserState.
                        if (mLoginState == LoginState.Logined) {
                            if (state == MxBinderSdk.UserState.OFFLINE) {
                                if (mListener != null) {
                                    mListener.onSessionError(SessionManager.this, SessionErrorImpl.create(
                                            272, "User Offline"));
                                }
                                mLoginState = LoginState.Logining;
                            } else {
                                if (mListener != null) {
                                    mListener.onSessionError(SessionManager.this, SessionErrorImpl.create(
                                            273, "User Logout"));
                                }
                                mLoginState = LoginState.None;
                            }
                        }
                    }
                }
            }
        });

        // Routes the SDK's debug, warning and error logs into this package's Log, keeping the
        // SDK's own tags.
        mBinderSdk.setLogger(new ILogger() {
            @Override
            public void d(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Log.e(tag, msg);
            }
        });
    }

    /**
     * A non-empty access token always wins, so the connect methods choose the path only by setting
     * or clearing the token.
     */
    private void login(final ApiCallback<Void> callback) {
        if (!TextUtils.isEmpty(accessToken)) {
            loginWithAccessToken(callback);
        } else {
            loginWithUniqueId(callback);
        }
    }

    private void loginWithUniqueId(final ApiCallback<Void> callback) {
        Log.i(TAG, "loginWithUniqueId");
        if (mBinderSdk == null) {
            throw new IllegalStateException("The SDK must not be null");
        }

        // Set before sending, so an ONLINE state change that arrives ahead of the response also
        // moves the state to Logined.
        mLoginState = LoginState.Logining;

        // Each LOGIN gets a fresh random request id; org_id is added only when non-empty, while
        // client_id, secret and unique_id are always added.
        JsonRequest requestLogin = new JsonRequest("LOGIN");
        requestLogin.setRequestId(UUID.randomUUID().toString());
        requestLogin.addDataItem("type", "client");
        requestLogin.addDataItem("client_id", clientId);
        requestLogin.addDataItem("secret", secret);
        requestLogin.addDataItem("unique_id", uniqueId);
        if(!StringUtils.isEmpty(orgId)) {
            requestLogin.addDataItem("org_id", orgId);
        }
        mBinderSdk.sendRequest(requestLogin, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse jsonResponse, String s) {
                Log.w("loginWithOrgId()", "response={}" + jsonResponse);

                // Any code other than SUCCESS resets the state to None and fails with code 257
                // carrying the response text; both branches call the callback without a null
                // check.
                if (jsonResponse.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    mLoginState = LoginState.Logined;
                    callback.onCompleted(null);
                } else {
                    mLoginState = LoginState.None;
                    callback.onFailed(SessionErrorImpl.create(257, jsonResponse.toString()));
                }
            }
        });
    }

    private void loginWithAccessToken(final ApiCallback<Void> callback) {
        if (mBinderSdk == null) {
            throw new IllegalStateException("The SDK must not be null");
        }

        mLoginState = LoginState.Logining;

        JsonRequest requestLogin = new JsonRequest("LOGIN");
        requestLogin.setRequestId(UUID.randomUUID().toString());
        // Token login sends only the type and the token, with its own fresh request id.
        requestLogin.addDataItem("type", "token");
        requestLogin.addDataItem("token", accessToken);

        mBinderSdk.sendRequest(requestLogin, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse jsonResponse, String s) {
                Log.w("loginWithOrgId()", "response={}" + jsonResponse);

                if (jsonResponse.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    mLoginState = LoginState.Logined;
                    callback.onCompleted(null);
                } else {
                    mLoginState = LoginState.None;
                    callback.onFailed(SessionErrorImpl.create(257, jsonResponse.toString()));
                }
            }
        });
    }

    /**
     * With no SDK it logs and returns without calling the callback. SUCCESS completes the callback
     * with null, not true; any other code gives error code 1, or only a log line when there is no
     * callback.
     */
    public void logout(final ApiCallback<Boolean> callback) {
        if (mBinderSdk == null) {
            Log.w(TAG, "logout mBinderSdk is null");
            return;
        }

        Log.i(TAG, "logout start currentUserId=" + mBinderSdk.getUserId());

        String requestId = UUID.randomUUID().toString();
        // send LOGOUT
        JsonRequest request = new JsonRequest("LOGOUT");
        request.setRequestId(requestId);
        mBinderSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String responseType) {
                Log.w(TAG, "logout->onReponse response=" + response);
                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    if(callback != null) {
                        callback.onCompleted(null);
                    }
                } else {
                    if(callback != null) {
                        callback.onFailed(SessionErrorImpl.create(1, response.toString()));
                    } else {
                        Log.e(TAG, "logout error=" + response);
                    }
                }
            }
        });
    }
}
