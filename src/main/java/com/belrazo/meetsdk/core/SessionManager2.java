/*
 * Process-wide singleton that joins one meeting session through the binder SDK and passes the
 * session's events on to the caller. Each of the three join entry points checks its input and
 * refuses when a session exists or another join is pending. It then builds a fresh binder SDK and
 * login module for the domain, and parks the login-and-join step in pendingJoin until the SDK
 * reports CONNECTED. A 30-second handler timer races that step: whichever finishes first reports
 * through joinCallback and clears it, and each failure after the join has started runs cleanup to
 * release the session, login module and SDK. initialize must be called before any join, because
 * SDK setup and session creation both read the stored Application.
 */
package com.belrazo.meetsdk.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrazo.binder.sync.BinderSdkProvider;
import com.belrazo.isdk.BinderSdkConfig;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.core.SessionModels.SessionConfig;
import com.belrazo.meetsdk.error.SessionErrorImpl;
import com.belrazo.meetsdk.error2.AppContextHolder;
import com.belrazo.util.Log;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class SessionManager2 implements MxSession.OnSessionEventListener
{
    private static final String TAG;
    /**
     * Created eagerly in the static initializer, so every getInstance call returns the same object
     * and all joins share its fields.
     */
    private static SessionManager2 INSTANCE;

    private Application appContext;
    private Handler handler;
    /**
     * Created lazily by initLoginModule around the current binderSdk and nulled by cleanup, so a
     * join that follows a cleanup gets a login module bound to that join's new SDK.
     */
    private SessionManager loginModule;
    private MxBinderSdk binderSdk;
    /**
     * Set by joinSession as soon as it starts a join and cleared only by cleanup; while it is set,
     * the join entry points refuse a new join.
     */
    private SessionCoreImpl meetSession;
    /**
     * The caller's listener from the latest join; the overridden event methods below forward to
     * it, and they drop events once cleanup has nulled it.
     */
    private MxSession.OnSessionEventListener eventListener;
    private String domainUrl;

    /**
     * Set when a join starts and cleared by whichever of success, failure or timeout reports first
     * (onSessionEnded also clears it); a non-null value marks a join in flight and makes a second
     * join fail.
     */
    private ApiCallback<MxSession> joinCallback;
    /**
     * Non-null only between the start of a join and the first CONNECTED event or cleanup; nulling
     * it after execute keeps a later CONNECTED transition from logging in and joining a second
     * time.
     */
    private PendingJoinAction pendingJoin;
    private MxBinderSdk.ConnectionState connectionState;
    private MxBinderSdk.UserState userState;

    /**
     * Holds at most five sessions whose end failed; offer returns false on a full queue, so a
     * sixth distinct ghost session is not kept.
     */
    private BlockingQueue<MxSession.GhostSession> ghostSessions;

    // Deferred login-and-join step, run once the binder SDK reports CONNECTED.
    private interface PendingJoinAction
    {
        void execute();
    }

    static
    {
        SessionManager2.INSTANCE = new SessionManager2();
        TAG = SessionManager2.class.getSimpleName();
    }

    private SessionManager2() {
        // Handler() binds to the looper of the thread running this constructor, which is the
        // thread that first initializes the class, so that thread needs a looper; the join
        // timeouts run on it.
        this.handler = new Handler();
        this.joinCallback = null;
        this.pendingJoin = null;
        this.connectionState = MxBinderSdk.ConnectionState.DISCONNECTED;
        this.userState = MxBinderSdk.UserState.NONE;
        this.ghostSessions = new ArrayBlockingQueue<>(5);
        Log.w(SessionManager2.TAG, "MxSessionManager");
    }

    public static SessionManager2 getInstance() {
        return SessionManager2.INSTANCE;
    }

    /**
     * Throws a checked Exception off the main thread; isMainThread compares loopers, so a thread
     * without a looper (myLooper returns null) also fails the check.
     */
    public static void assertMainThread() throws Exception {
        if (!isMainThread()) {
            throw new Exception("The API must be called in Main Thread!");
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Must run before any join, because initBinderSdk and joinSession both dereference appContext,
     * which stays null until this call; the activity tracker and context holder get the same
     * Application.
     */
    public void initialize(final Application appContext) throws Exception {
        Log.i(SessionManager2.TAG, "initialize appContext=" + appContext);
        this.appContext = appContext;
        ActivityTracker.getInstance().init(appContext);
        AppContextHolder.getInstance().init(appContext);
    }

    public SessionCoreImpl getSession() {
        return this.meetSession;
    }

    /**
     * Joins by logging in with client credentials and a unique id; orgId is not checked and may be
     * empty. An existing session and a join already in flight both fail with code 258 and missing
     * input with code 2, while an accepted join reports later through joinCallback.
     */
    public void joinWithUniqueId(final String sessionId, final String clientId, final String clientSecret, final String orgId, final String uniqueId, final String domainUrl, final MxSession.OnSessionEventListener eventListener, final ApiCallback<MxSession> joinCallback) {
        Log.i(SessionManager2.TAG, "joinWithUniqueId clientId=" + clientId + " orgId=" + orgId + " uniqueId=" + uniqueId + "domainUrl=" + domainUrl + " sessionId=" + sessionId);
        if (this.meetSession != null) {
            joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(258));
            return;
        }
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret) || TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(domainUrl)) {
            joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(2));
            return;
        }
        if (this.joinCallback != null) {
            joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(258));
            return;
        }
        // From here the join is committed: a new binder SDK is built for the domain on every
        // accepted call, and the login module wraps it only if no earlier one survives.
        this.domainUrl = domainUrl;
        this.initBinderSdk(domainUrl);
        this.initLoginModule();
        this.eventListener = eventListener;
        // Storing the callback here is what makes the joinCallback check above reject overlapping
        // joins.
        this.joinCallback = joinCallback;
        // Fails the pending join if it has not finished within 30 seconds.
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (SessionManager2.this.joinCallback != null) {
                    // cleanup leaves joinCallback untouched, so the callback is still there to
                    // report code 4 and is cleared afterwards.
                    SessionManager2.this.cleanup();
                    SessionManager2.this.joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(4));
                    SessionManager2.this.joinCallback = null;
                }
            }
        };
        this.pendingJoin = new PendingJoinAction() {
            @Override
            public void execute() {
                // Login starts only once the SDK is connected; a failed login tears everything
                // down instead of joining.
                SessionManager2.this.loginModule.connectWithUniqueId(clientId, clientSecret, orgId, uniqueId, new ApiCallback<Void>() {
                    @Override
                    public void onCompleted(final Void onConnectSuccess) {
                        final SessionConfig sessionConfig = new SessionConfig();
                        sessionConfig.sessionId = sessionId;
                        // This object is passed as the session's event listener, so session events
                        // reach the overridden methods below and from there the caller's listener.
                        SessionManager2.this.joinSession(sessionConfig, SessionManager2.this, new ApiCallback<SessionCoreImpl>() {
                            @Override
                            public void onCompleted(final SessionCoreImpl sessionCoreImpl) {
                                // Cancelling the timer first keeps the 30-second timeout from
                                // tearing down a session that has just joined.
                                SessionManager2.this.handler.removeCallbacks(timeoutRunnable);
                                sessionCoreImpl.setSessionValid(true);
                                Log.i(SessionManager2.TAG, "Join session with unique id successfully");
                                // The check covers a callback already cleared in the meantime, for
                                // example by onSessionEnded.
                                if (SessionManager2.this.joinCallback != null) {
                                    SessionManager2.this.joinCallback.onCompleted(sessionCoreImpl);
                                    SessionManager2.this.joinCallback = null;
                                }
                            }

                            @Override
                            public void onFailed(final SessionError sessionError) {
                                SessionManager2.this.handler.removeCallbacks(timeoutRunnable);
                                // On join failure the half-built session, login module and SDK are
                                // released before the caller is told.
                                SessionManager2.this.cleanup();
                                if (SessionManager2.this.joinCallback != null) {
                                    SessionManager2.this.joinCallback.onFailed(sessionError);
                                    SessionManager2.this.joinCallback = null;
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(final SessionError sessionError) {
                        SessionManager2.this.handler.removeCallbacks(timeoutRunnable);
                        SessionManager2.this.cleanup();
                        if (SessionManager2.this.joinCallback != null) {
                            SessionManager2.this.joinCallback.onFailed(sessionError);
                            SessionManager2.this.joinCallback = null;
                        }
                    }
                });
            }
        };
        // The timer starts before the listener is added, so the 30 seconds cover waiting for the
        // connection plus the login and the join; if CONNECTED never arrives, the timer fires at
        // 30000 ms, runs cleanup and fails with code 4.
        this.handler.postDelayed(timeoutRunnable, 30000L);
        // The listener is added to the SDK built for this join; it ignores every state other than
        // CONNECTED and only acts while pendingJoin is set.
        this.binderSdk.addConnectionStateListener(new MxBinderSdk.OnConnectionStateListener() {
            @Override
            public void onConnectionStateChanged(final MxBinderSdk.ConnectionState connectionState, final MxBinderSdk.ConnectionErrorReason connectionErrorReason, final MxBinderSdk.ConnectionErrorType connectionErrorType) {
                Log.i(SessionManager2.TAG, "connectionState is " + connectionState);
                if (connectionState == MxBinderSdk.ConnectionState.CONNECTED && SessionManager2.this.pendingJoin != null) {
                    SessionManager2.this.pendingJoin.execute();
                    SessionManager2.this.pendingJoin = null;
                }
            }
        });
    }

    /**
     * Same flow as joinWithUniqueId, but the login uses an access token and sessionId is not
     * checked for emptiness. Unlike the other checks, the existing-session case returns quietly
     * when no callback was passed.
     */
    public void joinSessionWithAccessToken(final String sessionId, final String accessToken, final String domainUrl, final MxSession.OnSessionEventListener eventListener, final ApiCallback<MxSession> joinCallback) {
        Log.i(SessionManager2.TAG, "joinSessionWithAccessToken sessionId=" + sessionId + " domainUrl=" + domainUrl);
        if (this.meetSession != null) {
            if (joinCallback != null) {
                joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(258));
            }
            return;
        }
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(domainUrl)) {
            joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(2));
            return;
        }
        if (this.joinCallback != null) {
            joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(258));
            return;
        }
        this.domainUrl = domainUrl;
        this.initBinderSdk(domainUrl);
        this.initLoginModule();
        this.eventListener = eventListener;
        this.joinCallback = joinCallback;
        // Fails the pending join if it has not finished within 30 seconds.
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (SessionManager2.this.joinCallback != null) {
                    SessionManager2.this.cleanup();
                    SessionManager2.this.joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(4));
                    SessionManager2.this.joinCallback = null;
                }
            }
        };
        this.pendingJoin = new PendingJoinAction() {
            @Override
            public void execute() {
                // The token reaches the login module only after the SDK reports CONNECTED, inside
                // the deferred step.
                SessionManager2.this.loginModule.connectWithAccessToken(accessToken, new ApiCallback<Void>() {
                    @Override
                    public void onCompleted(final Void onConnectSuccess) {
                        final SessionConfig sessionConfig = new SessionConfig();
                        sessionConfig.sessionId = sessionId;
                        SessionManager2.this.joinSession(sessionConfig, SessionManager2.this, new ApiCallback<SessionCoreImpl>() {
                            @Override
                            public void onCompleted(final SessionCoreImpl sessionCoreImpl) {
                                SessionManager2.this.handler.removeCallbacks(timeoutRunnable);
                                sessionCoreImpl.setSessionValid(true);
                                Log.i(SessionManager2.TAG, "Join session with access token successfully");
                                if (SessionManager2.this.joinCallback != null) {
                                    SessionManager2.this.joinCallback.onCompleted(sessionCoreImpl);
                                    SessionManager2.this.joinCallback = null;
                                }
                            }

                            @Override
                            public void onFailed(final SessionError sessionError) {
                                SessionManager2.this.handler.removeCallbacks(timeoutRunnable);
                                SessionManager2.this.cleanup();
                                if (SessionManager2.this.joinCallback != null) {
                                    SessionManager2.this.joinCallback.onFailed(sessionError);
                                    SessionManager2.this.joinCallback = null;
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(final SessionError sessionError) {
                        SessionManager2.this.handler.removeCallbacks(timeoutRunnable);
                        SessionManager2.this.cleanup();
                        if (SessionManager2.this.joinCallback != null) {
                            SessionManager2.this.joinCallback.onFailed(sessionError);
                            SessionManager2.this.joinCallback = null;
                        }
                    }
                });
            }
        };
        this.handler.postDelayed(timeoutRunnable, 30000L);
        this.binderSdk.addConnectionStateListener(new MxBinderSdk.OnConnectionStateListener() {
            @Override
            public void onConnectionStateChanged(final MxBinderSdk.ConnectionState connectionState, final MxBinderSdk.ConnectionErrorReason connectionErrorReason, final MxBinderSdk.ConnectionErrorType connectionErrorType) {
                Log.i(SessionManager2.TAG, "connectionState is " + connectionState);
                if (connectionState == MxBinderSdk.ConnectionState.CONNECTED && SessionManager2.this.pendingJoin != null) {
                    SessionManager2.this.pendingJoin.execute();
                    SessionManager2.this.pendingJoin = null;
                }
            }
        });
    }

    /**
     * Joins without credentials: once connected it logs out, then joins. Only sessionId and
     * domainUrl are required; an existing session and a join in flight both fail with code 258.
     */
    public void joinSessionAsAnonymousUser(final String sessionId, final String domainUrl, final MxSession.OnSessionEventListener eventListener, final ApiCallback<MxSession> joinCallback) {
        Log.i(SessionManager2.TAG, "joinSessionAsAnonymousUser domainUrl=" + domainUrl + " sessionId=" + sessionId);
        if (this.meetSession != null) {
            joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(258));
            return;
        }
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(domainUrl)) {
            joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(2));
            return;
        }
        if (this.joinCallback != null) {
            joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(258));
            return;
        }
        this.domainUrl = domainUrl;
        this.initBinderSdk(domainUrl);
        this.initLoginModule();
        this.eventListener = eventListener;
        this.joinCallback = joinCallback;
        // Fails the pending join if it has not finished within 30 seconds.
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (SessionManager2.this.joinCallback != null) {
                    SessionManager2.this.cleanup();
                    SessionManager2.this.joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(4));
                    SessionManager2.this.joinCallback = null;
                }
            }
        };
        this.pendingJoin = new PendingJoinAction() {
            @Override
            public void execute() {
                // The session is joined whether or not this step succeeds.
                SessionManager2.this.loginModule.logout(new ApiCallback<Boolean>() {
                    @Override
                    public void onCompleted(final Boolean onAnonymousLogin) {
                        final SessionConfig sessionConfig = new SessionConfig();
                        sessionConfig.sessionId = sessionId;
                        SessionManager2.this.joinSession(sessionConfig, SessionManager2.this, new ApiCallback<SessionCoreImpl>() {
                            @Override
                            public void onCompleted(final SessionCoreImpl sessionCoreImpl) {
                                SessionManager2.this.handler.removeCallbacks(timeoutRunnable);
                                sessionCoreImpl.setSessionValid(true);
                                Log.i(SessionManager2.TAG, "Join session as anonymous user successfully");
                                if (SessionManager2.this.joinCallback != null) {
                                    SessionManager2.this.joinCallback.onCompleted(sessionCoreImpl);
                                    SessionManager2.this.joinCallback = null;
                                }
                            }

                            @Override
                            public void onFailed(final SessionError sessionError) {
                                // Both join failures in this path log the error code and message
                                // before the shared teardown.
                                Log.e(SessionManager2.TAG, "Join session as anonymous user failed and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                                SessionManager2.this.handler.removeCallbacks(timeoutRunnable);
                                SessionManager2.this.cleanup();
                                if (SessionManager2.this.joinCallback != null) {
                                    SessionManager2.this.joinCallback.onFailed(sessionError);
                                    SessionManager2.this.joinCallback = null;
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(final SessionError sessionError) {
                        final SessionConfig sessionConfig = new SessionConfig();
                        sessionConfig.sessionId = sessionId;
                        SessionManager2.this.joinSession(sessionConfig, SessionManager2.this, new ApiCallback<SessionCoreImpl>() {
                            @Override
                            public void onCompleted(final SessionCoreImpl sessionCoreImpl) {
                                SessionManager2.this.handler.removeCallbacks(timeoutRunnable);
                                sessionCoreImpl.setSessionValid(true);
                                Log.i(SessionManager2.TAG, "Join session as anonymous user successfully");
                                if (SessionManager2.this.joinCallback != null) {
                                    SessionManager2.this.joinCallback.onCompleted(sessionCoreImpl);
                                    SessionManager2.this.joinCallback = null;
                                }
                            }

                            @Override
                            public void onFailed(final SessionError sessionError) {
                                Log.e(SessionManager2.TAG, "Join session as anonymous user failed and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                                SessionManager2.this.handler.removeCallbacks(timeoutRunnable);
                                SessionManager2.this.cleanup();
                                if (SessionManager2.this.joinCallback != null) {
                                    SessionManager2.this.joinCallback.onFailed(sessionError);
                                    SessionManager2.this.joinCallback = null;
                                }
                            }
                        });
                    }
                });
            }
        };
        this.handler.postDelayed(timeoutRunnable, 30000L);
        this.binderSdk.addConnectionStateListener(new MxBinderSdk.OnConnectionStateListener() {
            @Override
            public void onConnectionStateChanged(final MxBinderSdk.ConnectionState connectionState, final MxBinderSdk.ConnectionErrorReason connectionErrorReason, final MxBinderSdk.ConnectionErrorType connectionErrorType) {
                Log.i(SessionManager2.TAG, "connectionState is " + connectionState);
                if (connectionState == MxBinderSdk.ConnectionState.CONNECTED && SessionManager2.this.pendingJoin != null) {
                    SessionManager2.this.pendingJoin.execute();
                    SessionManager2.this.pendingJoin = null;
                }
            }
        });
    }

    /**
     * Builds the session from the current SDK and domain and stores it in meetSession before the
     * join completes, so the entry points already see a session while joining. The callback
     * reports the stored instance on success and only relays failures, leaving teardown to the
     * caller of this method.
     */
    private void joinSession(final SessionConfig sessionConfig, final MxSession.OnSessionEventListener listener, final ApiCallback<SessionCoreImpl> apiCallback) {
        Log.i(SessionManager2.TAG, "joinSession config=" + sessionConfig);
        this.meetSession = new SessionCoreImpl(this.appContext, this.binderSdk, this.domainUrl);
        // Both lifecycle outcomes end in cleanup, so a session that ends normally and one whose
        // end fails both release the SDK and login module.
        this.meetSession.setSessionEndListener(new SessionModels.SessionLifecycleListener() {
            @Override
            public void onSessionEnded() {
                Log.w(SessionManager2.TAG, "joinSession OnLifeCycleListener.onSessionEnded");
                SessionManager2.this.cleanup();
            }

            @Override
            public void onSessionEndFailed(final MxSession.GhostSession ghostSession, final int code, final String message) {
                Log.e(SessionManager2.TAG, "onSessionEndFailed: code={}, message={}", code, message);
                // A ghost session the queue already contains, as judged by contains, is not added
                // again; cleanup never clears the queue, so entries build up across joins until it
                // is full.
                if (!SessionManager2.this.ghostSessions.contains(ghostSession)) {
                    Log.i(SessionManager2.TAG, "onSessionEndFailed: ghost session found, session={}", ghostSession);
                    SessionManager2.this.ghostSessions.offer(ghostSession);
                }
                SessionManager2.this.cleanup();
            }
        });
        // Passing listener here is how session events reach this object.
        this.meetSession.joinSessionWithConfig(sessionConfig, new ApiCallback<String>() {
            @Override
            public void onCompleted(final String result) {
                this.onJoinResult(result);
            }

            public void onJoinResult(final String result) {
                // Reports the current meetSession field rather than the instance created above; if
                // cleanup ran in between, this is null and nothing is reported.
                if (SessionManager2.this.meetSession == null) {
                    return;
                }
                apiCallback.onCompleted(SessionManager2.this.meetSession);
            }

            @Override
            public void onFailed(final SessionError sessionError) {
                Log.e(SessionManager2.TAG, "joinSession onFailed error=" + sessionError.toString());
                apiCallback.onFailed(sessionError);
            }
        }, listener);
    }

    /**
     * An existing login module is kept; because cleanup nulls the field, a new one is normally
     * created around the SDK just built for this join.
     */
    private void initLoginModule() {
        Log.i(SessionManager2.TAG, "initLoginModule mLoginModule=" + this.loginModule);
        if (this.loginModule == null) {
            this.loginModule = new SessionManager(this.binderSdk);
        }
    }

    private void initBinderSdk(final String domainUrl) {
        final BinderSdkConfig binderSdkConfig = new BinderSdkConfig();
        // The app's process name is used as the SDK's app name.
        binderSdkConfig.appName = this.appContext.getApplicationInfo().processName;
        binderSdkConfig.domainUrl = "https://" + domainUrl;
        binderSdkConfig.domainWss = "wss://" + domainUrl;
        binderSdkConfig.cachePath = this.getCachePath();
        binderSdkConfig.nativeLibraryDir = this.appContext.getApplicationInfo().nativeLibraryDir;
        // Each call yields a new SDK instance, which this join's login module, session and
        // connection listener all use.
        this.binderSdk = BinderSdkProvider.createBinderSdk(binderSdkConfig);
        Log.i(SessionManager2.TAG, "initBinderSDK mBinderSdk=" + this.binderSdk);
    }

    // Prefers external app storage, falling back to internal files dir.
    private String getCachePath() {
        File file;
        // getExternalFilesDir(null) returns null when external storage is unavailable, which
        // selects the internal files dir.
        if (this.appContext.getExternalFilesDir(null) == null) {
            file = new File(this.appContext.getFilesDir(), "binder.data");
        }
        else {
            file = new File(this.appContext.getExternalFilesDir(null), "binder.data");
        }
        // Creates binder.data and any missing parent directories on first use.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Tears down in order: the session first, then an asynchronous disconnect of the login module,
     * and when that ends, either way, the login module and SDK are cleaned up. joinCallback and
     * ghostSessions are left alone, so callers clear the callback themselves after reporting.
     */
    private void cleanup() {
        Log.w(SessionManager2.TAG, "cleanup start");
        if (this.meetSession != null) {
            this.meetSession.cleanup();
            this.meetSession = null;
        }
        // The current login module and SDK are captured in locals because the fields are nulled
        // below before the disconnect completes; the callback therefore cleans the instances from
        // this teardown even if a new join has replaced the fields.
        final SessionManager loginModule = this.loginModule;
        final MxBinderSdk binderSdk = this.binderSdk;
        if (loginModule != null) {
            loginModule.disconnect(new ApiCallback<Boolean>() {
                @Override
                public void onCompleted(final Boolean loginDisconnected) {
                    this.onLoginDisconnected(loginDisconnected);
                }

                public void onLoginDisconnected(final Boolean disconnected) {
                    if (loginModule != null) {
                        loginModule.cleanup();
                    }
                    if (binderSdk != null) {
                        binderSdk.cleanup();
                    }
                }

                @Override
                public void onFailed(final SessionError sessionError) {
                    if (loginModule != null) {
                        loginModule.cleanup();
                    }
                    if (binderSdk != null) {
                        binderSdk.cleanup();
                    }
                }
            });
        }
        // Nulling these at once lets the next join build new ones and stops event forwarding and
        // any pending login-and-join step.
        this.loginModule = null;
        this.binderSdk = null;
        this.eventListener = null;
        this.pendingJoin = null;
        Log.i(SessionManager2.TAG, "cleanup end");
    }

    /**
     * Each event method logs, then forwards to the caller's listener only while one is set; after
     * cleanup the events are dropped.
     */
    @Override
    public void onSessionStartReconnecting(final MxSession mxSession) {
        Log.w(SessionManager2.TAG, "onSessionStartReconnecting");
        if (this.eventListener != null) {
            this.eventListener.onSessionStartReconnecting(mxSession);
        }
    }

    @Override
    public void onSessionReconnected(final MxSession mxSession) {
        Log.w(SessionManager2.TAG, "onSessionReconnected");
        if (this.eventListener != null) {
            this.eventListener.onSessionReconnected(mxSession);
        }
    }

    @Override
    public void onSessionReconnectTimeout(final MxSession mxSession) {
        Log.w(SessionManager2.TAG, "onSessionReconnectTimeout");
        if (this.eventListener != null) {
            this.eventListener.onSessionReconnectTimeout(mxSession);
        }
    }

    @Override
    public void onRecordingStatusChanged(final MxSession mxSession, final MxSession.RecordingStatus recordingStatus) {
        Log.w(SessionManager2.TAG, "onRecordingStatusChanged");
        if (this.eventListener != null) {
            this.eventListener.onRecordingStatusChanged(mxSession, recordingStatus);
        }
    }

    @Override
    public void onComponentStarted(final MxSession mxSession, final MxSession.ComponentType componentType) {
        Log.w(SessionManager2.TAG, "onComponentStarted type=" + componentType);
        if (this.eventListener != null) {
            this.eventListener.onComponentStarted(mxSession, componentType);
        }
    }

    @Override
    public void onParticipantJoined(final MxSession mxSession, final Participant participant) {
        Log.w(SessionManager2.TAG, "onRosterEnter participant=" + participant);
        if (this.eventListener != null) {
            this.eventListener.onParticipantJoined(mxSession, participant);
        }
    }

    @Override
    public void onParticipantUpdated(final MxSession mxSession, final Participant participant) {
        Log.w(SessionManager2.TAG, "onRosterUpdate participant=" + participant);
        if (this.eventListener != null) {
            this.eventListener.onParticipantUpdated(mxSession, participant);
        }
    }

    @Override
    public void onParticipantLeft(final MxSession mxSession, final Participant participant) {
        Log.w(SessionManager2.TAG, "onRosterLeft participant=" + participant);
        if (this.eventListener != null) {
            this.eventListener.onParticipantLeft(mxSession, participant);
        }
    }

    /**
     * Only clears joinCallback and forwards the event; the teardown on session end comes from the
     * lifecycle listener set in joinSession.
     */
    @Override
    public void onSessionEnded(final MxSession mxSession) {
        Log.w(SessionManager2.TAG, "onSessionEnded ");
        this.joinCallback = null;
        if (this.eventListener != null) {
            this.eventListener.onSessionEnded(mxSession);
        }
    }
}
