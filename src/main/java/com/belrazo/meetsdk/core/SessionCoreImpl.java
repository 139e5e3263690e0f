/*
 * Runs one live meeting session on top of a LiveSessionInteractor. startOrJoinSession starts a new
 * meet or joins an existing one. After setSessionValid(true), the join and start methods each
 * create at most one provider per component kind (chat, VoIP audio, video, screen share, file
 * presenting), register it in components, and hand it to the caller once its own join completes.
 * Mute, tag and recording commands are built as JsonRequest objects and sent through the
 * MxBinderSdk, and the final response is mapped onto the caller's ApiCallback. Interactor
 * callbacks for roster, timing, reconnection, recording and presenter changes are passed on to the
 * stored listeners and to each registered component. cleanup releases the interactor, every
 * provider and the listeners.
 */
package com.belrazo.meetsdk.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belrazo.binder.sync.entity.RosterParticipant;
import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.model.element.LiveSessionInteractor;
import com.belrazo.binder.element.LiveSessionInteractorImpl;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.util.TextUtils;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.ChatProvider;
import com.belrazo.meetsdk.FilePresentingProvider;
import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.ScreenShareProvider;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.VideoProvider;
import com.belrazo.meetsdk.VoipProvider;
import com.belrazo.meetsdk.audio.AudioProvider;
import com.belrazo.meetsdk.audio.VoipAudio;
import com.belrazo.meetsdk.chat.ChatProviderImpl;
import com.belrazo.meetsdk.error.SessionErrorImpl;
import com.belrazo.meetsdk.filepresenting.FilePresentingController;
import com.belrazo.meetsdk.filepresenting.FilePresentingProviderImpl;
import com.belrazo.meetsdk.screenshare.ScreenShareProviderImpl;
import com.belrazo.meetsdk.screenshare.ScreenShareSession;
import com.belrazo.meetsdk.video.VideoProviderExt;
import com.belrazo.meetsdk.video.VideoProviderImpl;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Caches the session components. Calls are passed to the live session interactor to do the real work.
 *
 * Session events are forwarded to the session listeners and to all components.
 *
 */
public class SessionCoreImpl extends MxSession implements LiveSessionInteractor.RosterListener,
        LiveSessionInteractor.SessionEventListener, LiveSessionInteractor.PresenterListener, SessionModels {
    private static final String TAG = "d";

    /**
     * Android context passed to the audio, video, screen share and file presenting providers when
     * they are created; cleanup leaves it set.
     */
    private Context context;

    /**
     * Created in init and set to null by cleanup. Most public methods go through it, and several
     * have a separate branch for when it is null.
     */
    private LiveSessionInteractor interactor;

    /**
     * Set by startOrJoinSession and cleared by cleanup. It receives participant, reconnect,
     * recording, component and end events, always with this object as the session argument.
     */
    private OnSessionEventListener sessionListener;

    private String sessionKey;

    /**
     * Set through setSessionEndListener. quitSession, endSession, onSessionEnded and
     * onSessionReconnectTimeout tell it that the session ended. It also hears onSessionEndFailed
     * when a leave or end request fails.
     */
    private SessionModels.SessionLifecycleListener endListener;

    /**
     * Holds at most one provider per component kind, here and in the four fields below. While a
     * field is non-null, the matching join or start method refuses with its own error code. Only
     * the reset methods, quitAllComponents and cleanup set it back to null.
     */
    private AudioProvider voipProvider;

    private VideoProviderImpl videoProvider;

    private ChatProviderImpl chatProvider;

    private ScreenShareProviderImpl screenShareProvider;

    private FilePresentingProviderImpl filePresentingProvider;

    /**
     * Used to send the JSON command requests and to read binder properties; cleanup sets it to
     * null.
     */
    private MxBinderSdk sdk;

    /**
     * Receives onSessionReady, onSessionDelayed and onSessionStopped; while it is null those
     * interactor events are only logged.
     */
    private SessionModels.SessionEventCallback timeListener;

    /**
     * Receives onStarted when the presenter changes and onStopped when presenting switches to
     * another participant.
     */
    private SessionModels.SessionStateListener presenterListener;

    /**
     * Makes onSessionUpdated report onSessionReady at most once; init clears it.
     */
    private boolean meetInfoUpdated;

    /**
     * Starts false and is set only through setSessionValid; cleanup sets it false again. Every
     * join, start, command and quit method refuses with error 259 while it is false, and the
     * getters return empty or default values instead.
     */
    private boolean sessionValid = false;

    /**
     * Every live provider, in the order it was created, so that connection events can be passed to
     * each one. A provider is added before its join request goes out and is removed again by its
     * reset method.
     */
    private ArrayList<SessionEvents> components = new ArrayList<>();

    /**
     * Set just before leaveMeet or endMeet is sent, and cleared again if that request fails. While
     * it is set, onSessionEnded from the interactor is ignored, because the leave or end callback
     * already informs endListener. Without this flag
     * the listener would hear about the end twice.
     */
    private boolean sessionLeaving = false;

    /**
     * Stores the context and key and then builds and wires a fresh interactor, so
     * startOrJoinSession can be called as soon as this returns.
     */
    public SessionCoreImpl(Context context, MxBinderSdk sdk, String sessionKey) {
        Log.i(TAG, "MxSessionCoreImpl context=" + context);
        this.context = context;
        this.sessionKey = sessionKey;
        init(sdk);
    }

    /**
     * This object is passed twice to interactor.init and once to setListener, because it
     * implements the roster, session event and presenter listener interfaces. All interactor
     * callbacks therefore come back to the methods below.
     */
    private void init(MxBinderSdk sdk) {
        Log.w(TAG, "init sdk=" + sdk);
        this.sdk = sdk;
        interactor = new LiveSessionInteractorImpl();
        interactor.init(sdk, this, this);
        interactor.setListener(this);
        // Clearing the flag lets the first onSessionUpdated after init report onSessionReady.
        meetInfoUpdated = false;
    }

    /**
     * Tears everything down locally. sessionValid is cleared first, so later join and command
     * calls fail with 259 rather than reaching the released interactor. Then the interactor is
     * cleaned and dropped, each provider is reset, and the listeners and sdk are released.
     */
    public void cleanup() {
        logAtLevel(500, "cleanup");
        sessionValid = false;
        if (interactor != null) {
            interactor.cleanup();
            interactor = null;
        }
        // Each reset method removes its provider from components and calls that provider's
        // cleanup; the clear that follows empties the list of anything that is still in it.
        clearComponents();
        components.clear();
        sessionListener = null;
        endListener = null;
        sdk = null;
    }

    /**
     * Starts or joins a session with the given config.
     *
     * @param sessionConfig config of the session
     * @param apiCallback   gets the session key on success, or the error on failure
     * @param listener      listener for session events
     */
    public void joinSessionWithConfig(SessionConfig sessionConfig, @NonNull ApiCallback<String> apiCallback,
                                      @NonNull OnSessionEventListener listener) {
        Log.w(TAG, "joinSession with SessionConfig");
        // Wraps the public config in MeetSessionConfig so that it takes the same start-or-join
        // path as a direct startOrJoinSession call.
        MeetSessionConfig config = new MeetSessionConfig(sessionConfig);
        startOrJoinSession(config, apiCallback, listener);
    }

    public void setSessionValid(boolean valid) {
        this.sessionValid = valid;
    }

    /**
     * Both branches report the session key string from the interactor to apiCallback, or turn an
     * error code and message into a SessionError. With a null apiCallback the outcome is only
     * logged. This method does not touch sessionValid, so the component methods keep failing with
     * 259 until setSessionValid(true) is called.
     */
    public void startOrJoinSession(MeetSessionConfig config, ApiCallback<String> apiCallback,
                                   OnSessionEventListener listener) {
        logAtLevel(500, "joinSession config=" + config + " callback=" + apiCallback);
        // The listener is stored before any request goes out, so events that arrive while the
        // start or join is still in flight already reach it.
        sessionListener = listener;
        //Start a new Meet if session id is empty.
        if (TextUtils.isEmpty(config.sessionId)) {
            Log.i(TAG, "joinSession(), start Meet");
            interactor.startMeet(config, new AsyncResult.Callback2<String>() {
                @Override
                public void onSuccess(String result) {
                    if (apiCallback != null) {
                        apiCallback.onCompleted(result);
                    }
                    logAtLevel(500, "Session is started sessionKey=" + result);
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (apiCallback != null) {
                        apiCallback.onFailed(SessionErrorImpl.create(errorCode, message));
                    } else {
                        Log.e(TAG, "Session failed to start code" + errorCode + " message=" + message);
                    }
                }
            }
            );
        } else { //join the meet with session id
            Log.i(TAG, "joinSession(), an existed session, sessionId=" + config.sessionId);
            // Joining needs both the session id and the binder name from the config; starting
            // sends the whole config instead.
            interactor.joinMeet(config.sessionId, config.binderName, new AsyncResult.Callback2<String>() {
                @Override
                public void onSuccess(String result) {
                    if (apiCallback != null) {
                        apiCallback.onCompleted(result);
                    }
                    logAtLevel(500, "Session is joined sessionKey=" + result);
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (apiCallback != null) {
                        apiCallback.onFailed(SessionErrorImpl.create(errorCode, message));
                    } else {
                        Log.w(TAG, "joinMeet failed code=" + errorCode + " message=" + message);
                    }
                }
            });
        }
    }

    @Override
    public void joinChat(final ChatProvider.OnChatEventListener listen, final ApiCallback<ChatProvider> apiCallback) throws Exception {
        postServerLog("MxSessionCoreImpl", "joinChat mSessionValid=" + sessionValid);
        SessionManager2.assertMainThread();
        if (apiCallback == null || listen == null) {
            postServerLog("MxSessionCoreImpl", "joinChat Callback and listen can not be null while join component!");
            throw new Exception("Callback and listen can not be null while join component!");
        }

        if (!sessionValid) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Join chat failed because of invalid session");
            return;
        }

        // The slot is taken as soon as the provider is created below, so a second joinChat made
        // while the first is still pending also fails with 1537.
        if (chatProvider != null) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(1537));
            logAtLevel(200, "joinChat chat_already_in_progress");
            return;
        }

        logAtLevel(500, "joinChat start");
        // The chat provider receives sdk and interactor in its constructor and needs no separate
        // init call. It is stored and registered before the join, so it already receives
        // connection events while joining.
        chatProvider = new ChatProviderImpl(sdk, interactor);
        components.add(chatProvider);
        // When the chat ends on its own, resetChatProvider frees the slot so that joinChat can run
        // again.
        chatProvider.setQuitListener(new ChatProviderImpl.ChatQuitListener() {
            @Override
            public void onQuit() {
                resetChatProvider();
            }
        });
        chatProvider.setOnChatEventListener(listen, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                // The caller gets the provider object itself as its chat handle once the join has
                // completed.
                apiCallback.onCompleted(chatProvider);
                logAtLevel(500, "joinChat completed");
            }

            // A failed chat join resets the provider and reports the error to apiCallback.
            @Override
            public void onFailed(SessionError error) {
                resetChatProvider();
                apiCallback.onFailed(error);
                logAtLevel(200, "joinChat failed");
            }
        });
    }

    @Override
    public void joinAudioWithVoip(final boolean isMute, final VoipProvider.OnVoipEventListener listen, final ApiCallback<VoipProvider> apiCallback) throws Exception {
        postServerLog("MxSessionCoreImpl", "joinAudioWithVoip isMuted=" + isMute);
        SessionManager2.assertMainThread();
        if (apiCallback == null || listen == null) {
            throw new Exception("Callback and listen can not be null while join component!");
        }

        if (!sessionValid) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Join audio with voip failed because of invalid session");
            return;
        }

        if (voipProvider != null) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(1026));
            return;
        }

        logAtLevel(500, "joinAudioWithVoip start");
        voipProvider = new AudioProvider(context);
        components.add(voipProvider);
        voipProvider.init(sdk, interactor);
        // Any state change reported by the provider is treated as the VoIP having been left, so
        // the provider is reset and a later joinAudioWithVoip is allowed.
        voipProvider.setStateListener(new VoipAudio.StateListener() {
            @Override
            public void onStateChanged(VoipProvider provider) {
                postServerLog(TAG, "onVoipLeft");
                resetVoipProvider();
            }
        });
        // isMute travels in the JoinConfig, and after a successful join it also sets the local
        // roster entry's VoIP status.
        AudioProvider.JoinConfig config = new AudioProvider.JoinConfig();
        config.isMute = isMute;
        voipProvider.joinVoip(config, listen, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                // The local roster entry is updated directly: isMute true records Mute and false
                // records Unmute, so getMyself shows the joined state. This step is skipped if
                // cleanup has already dropped the interactor.
                if (interactor != null)
                    ((RosterParticipant) interactor.getMyRoster()).setVoipStatus(isMute ? Participant.VoipStatus.Mute : Participant.VoipStatus.Unmute);
                apiCallback.onCompleted(voipProvider);
                logAtLevel(500, "Join audio with voip successfully");
            }

            @Override
            public void onFailed(SessionError error) {
                resetVoipProvider();
                apiCallback.onFailed(error);
                logAtLevel(200, "Join audio failed and error code is " + error.getErrorCode() + ", error message is " + error.getErrorMessage());
            }
        });

    }


    @Override
    public void joinVideo(final VideoProvider.OnVideoEventListener listen, final ApiCallback<VideoProvider> apiCallback) throws Exception {
        postServerLog("MxSessionCoreImpl", "joinAudioWithVoip mSessionValid=" + sessionValid);
        SessionManager2.assertMainThread();
        if (apiCallback == null || listen == null) {
            throw new Exception("Callback and listen can not be null while join component!");
        }

        if (!sessionValid) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Join video failed because of invalid session");
            return;
        }

        if (videoProvider != null) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(1282));
            return;
        }

        logAtLevel(500, "joinVideo start");
        videoProvider = new VideoProviderImpl(context);
        components.add(videoProvider);
        videoProvider.init(sdk, interactor);
        // A provider change means the video was left, so the slot is freed for another joinVideo.
        videoProvider.setProviderListener(new VideoProviderExt.ProviderListener() {
            @Override
            public void onProviderChanged(@NonNull VideoProvider provider) {
                postServerLog(TAG, "onVideoLeft");
                resetVideoProvider();
            }
        });
        videoProvider.joinVideo(listen, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                apiCallback.onCompleted(videoProvider);
                logAtLevel(500, "joinVideo successfully");
            }

            @Override
            public void onFailed(SessionError error) {
                // The provider is reset before the error is reported, so the caller can retry at
                // once from inside onFailed.
                resetVideoProvider();
                apiCallback.onFailed(error);
                logAtLevel(200, "Failed to joinVideo and error code is " + error.getErrorCode() + ", error message is " + error.getErrorMessage());
            }
        });

    }

    @Override
    public void startScreenShare(final ScreenShareProvider.OnScreenShareEventListener listen, final ApiCallback<ScreenShareProvider> apiCallback) throws Exception {
        postServerLog("MxSessionCoreImpl", "startScreenShare mSessionValid=" + sessionValid);
        SessionManager2.assertMainThread();
        if (apiCallback == null || listen == null) {
            throw new Exception("Callback and listen can not be null while start component!");
        }

        if (!sessionValid) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Start screen share failed because of invalid session");
            return;
        }

        if (screenShareProvider != null) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(514));
            return;
        }

        postServerLog(TAG, "startScreenShare create Provider");
        screenShareProvider = new ScreenShareProviderImpl(context, sdk, interactor);
        components.add(screenShareProvider);
        // The cleanup callback fires when the share finishes, for any reason, and frees the slot.
        screenShareProvider.setCleanupCallback(new ScreenShareSession.ShareCallback() {
            @Override
            public void onFinished() {
                Log.w(TAG, "onScreenShareStopped");
                postServerLog(TAG, "onScreenShareStopped");
                resetScreenShareProvider();
            }
        });
        // The share session is set up after the cleanup callback is attached and before
        // startScreenShare is called, the same order joinScreenShare uses.
        screenShareProvider.initScreenShareSession();
        screenShareProvider.startScreenShare(listen, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                apiCallback.onCompleted(screenShareProvider);
                postServerLog(TAG, "Start screen share successfully");
                Log.i(TAG, "StartScreenShare successfully");
            }

            @Override
            public void onFailed(SessionError error) {
                // A failed start releases the provider before the caller hears the error, so
                // components never keeps a dead share.
                resetScreenShareProvider();
                apiCallback.onFailed(error);
                postServerLog(TAG, "Failed to start screen share and error code is " + error.getErrorCode() + ", error message is " + error.getErrorMessage());
                Log.e(TAG, "Failed to start screen share and error code is " + error.getErrorCode() + ", error message is " + error.getErrorMessage());
            }
        });
    }

    @Override
    public void joinScreenShare(final ScreenShareProvider.OnScreenShareEventListener listen, final ApiCallback<ScreenShareProvider> apiCallback) throws Exception {
        postServerLog("MxSessionCoreImpl", "joinScreenShare mSessionValid=" + sessionValid);
        SessionManager2.assertMainThread();
        if (apiCallback == null || listen == null) {
            throw new Exception("Callback and listen can not be null while join component!");
        }

        if (!sessionValid) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Join screen share failed because of invalid session");
            return;
        }

        if (screenShareProvider != null) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(514));
            return;
        }

        postServerLog(TAG, "joinScreenShare create Provider");
        screenShareProvider = new ScreenShareProviderImpl(context, sdk, interactor);
        components.add(screenShareProvider);
        screenShareProvider.setCleanupCallback(new ScreenShareSession.ShareCallback() {
            @Override
            public void onFinished() {
                Log.w(TAG, "onScreenShareStopped");
                postServerLog(TAG, "onScreenShareStopped");
                resetScreenShareProvider();
            }
        });
        screenShareProvider.initScreenShareSession();
        screenShareProvider.joinScreenShare(listen, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                apiCallback.onCompleted(screenShareProvider);
                postServerLog(TAG, "Join screen share successfully");
                Log.i(TAG, "JoinScreenShare successfully");
            }

            @Override
            public void onFailed(SessionError error) {
                resetScreenShareProvider();
                apiCallback.onFailed(error);
                postServerLog(TAG, "Failed to join screen share and error code is " + error.getErrorCode() + ", error message is " + error.getErrorMessage());
                Log.e(TAG, "Failed to join screen share and error code is " + error.getErrorCode() + ", error message is " + error.getErrorMessage());
            }
        });

    }

    @Override
    public void joinFilePresenting(final FilePresentingProvider.OnFilePresentingEventListener listen, final ApiCallback<FilePresentingProvider> apiCallback) throws Exception {
        postServerLog("MxSessionCoreImpl", "joinFilePresenting mSessionValid=" + sessionValid);
        SessionManager2.assertMainThread();
        Log.i(TAG, "joinFilePresenting listener=" + listen);
        if (apiCallback == null || listen == null) {
            throw new Exception("Callback and listen can not be null while join component!");
        }

        if (!sessionValid) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Join file presenting failed because of invalid session");
            return;
        }

        if (filePresentingProvider != null) {
            apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(769));
            return;
        }

        filePresentingProvider = new FilePresentingProviderImpl(context, sdk, interactor);
        components.add(filePresentingProvider);
        // When the presentation is dismissed, the slot is freed so that joinFilePresenting can be
        // called again.
        filePresentingProvider.setEventListener(new FilePresentingController.FilePresentingDismissListener() {
            @Override
            public void onDismissed() {
                Log.w(TAG, "onFilePresentingStopped");
                resetFileShareProvider();
            }
        });
        // init runs after the dismiss listener is attached and before joinShare.
        filePresentingProvider.init();
        filePresentingProvider.joinShare(listen, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                apiCallback.onCompleted(filePresentingProvider);
                Log.i(TAG, "JoinFilePresenting successfully");
                postServerLog(TAG, "JoinFilePresenting successfully");
            }

            @Override
            public void onFailed(SessionError error) {
                resetFileShareProvider();
                apiCallback.onFailed(error);
                postServerLog(TAG, "Failed to join File presenting and error code is " + error.getErrorCode() + ", error message is " + error.getErrorMessage());
                Log.e(TAG, "Failed to join File presenting and error code is " + error.getErrorCode() + ", error message is " + error.getErrorMessage());
            }
        });

    }

    @Override
    public void mutePeers(List<Participant> list, ApiCallback<Void> apiCallback) {
        if (checkMainThread("Mute peers failed because of not in main thread", apiCallback)) return;

        if (!sessionValid) {
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Mute peers failed because of invalid session");
            return;
        }

        if (list == null || list.size() == 0) {
            Log.e(TAG, "Mute peers failed because of participant list is empty");
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(2));
            return;
        }

        JsonRequest req = new JsonRequest("MUTE");
        req.setObjectId(interactor.getBinderId());
        // Each request gets its own random UUID as its request id.
        req.setRequestId(UUID.randomUUID().toString());
        List<String> idlist = new ArrayList<String>();
        for (Participant p : list) {
            idlist.add(((RosterParticipant) p).getParticipantId());
        }
        // For two participants, roster_ids holds a list of their two participant ids in the order
        // of the given list.
        req.addDataItem("roster_ids", idlist);
        sdk.sendRequest(req, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse rsp, String sender) {
                // Only a successful or done response reaches the callback. A response that reports
                // neither falls through both branches and reaches no callback.
                if (rsp.isRequestSuccess()) {
                    if (apiCallback != null)
                        apiCallback.onCompleted(null);
                    else
                        Log.i(TAG, "Mute peers successfully");
                } else if (rsp.isRequestDone()) {
                    if (apiCallback != null)
                        apiCallback.onFailed(SessionErrorImpl.create(rsp.getErrorCode(), rsp.getErrorDescription()));
                    else
                        Log.e(TAG, "Failed to mute peers and error code is" + rsp.getErrorCode() + ", error message is " + rsp.getErrorDescription());
                }
            }
        }
        );
    }


    @Override
    public void unmutePeers(List<Participant> list, ApiCallback<Void> apiCallback) {
        if (checkMainThread("unmute peers failed because of not in main thread", apiCallback)) return;
        if (!sessionValid) {
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "unmute peers failed because of invalid session");
            return;
        }
        if (list == null || list.size() == 0) {
            Log.e(TAG, "Unmute peers failed because of invalid participant list");
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(2));
            return;
        }
        JsonRequest req = new JsonRequest("UNMUTE");
        req.setObjectId(interactor.getBinderId());
        req.setRequestId(UUID.randomUUID().toString());
        List<String> idlist = new ArrayList<String>();
        for (Participant p : list) {
            idlist.add(((RosterParticipant) p).getParticipantId());
        }
        req.addDataItem("roster_ids", idlist);

        sdk.sendRequest(req, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse rsp, String sender) {
                if (rsp.isRequestSuccess()) {
                    if (apiCallback != null)
                        apiCallback.onCompleted(null);
                    else
                        Log.i(TAG, "unmutePeers successfully");
                } else if (rsp.isRequestDone()) {
                    if (apiCallback != null)
                        apiCallback.onFailed(SessionErrorImpl.create(rsp.getErrorCode(), rsp.getErrorDescription()));
                    else
                        Log.e(TAG, "Failed to unmute peers and error code is " + rsp.getErrorCode() + ", error message is " + rsp.getErrorDescription());
                }
            }
        });
    }

    @Override
    public void muteAllPeers(ApiCallback<Void> apiCallback) {
        if (checkMainThread("mute all peers failed because of not in main thread", apiCallback)) return;
        Log.i(TAG, "muteOthers()");
        if (!sessionValid) {
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Mute all failed because of invalid session");
            return;
        }
        JsonRequest req = new JsonRequest("MUTE_ALL");
        req.setObjectId(interactor.getBinderId());
        req.setRequestId(UUID.randomUUID().toString());
        sdk.sendRequest(req, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse rsp, String sender) {
                if (rsp.isRequestSuccess()) {
                    Log.i(TAG, "muteOthers muteAllPeers successfully!");
                    if (apiCallback != null)
                        apiCallback.onCompleted(null);
                    else
                        Log.i(TAG, "Mute all peers successfully");
                } else if (rsp.isRequestDone()) {
                    Log.e(TAG, "onResponse, fail to muteAllPeers...");
                    if (apiCallback != null)
                        apiCallback.onFailed(SessionErrorImpl.create(rsp.getErrorCode(), rsp.getErrorDescription()));
                    else
                        Log.e(TAG, "Failed to mute all peers and error code is " + rsp.getErrorCode() + ", error message is " + rsp.getErrorDescription());
                }
            }
        });
    }

    @Override
    public void setParticipantTag(Participant peer, int tag, ApiCallback<Void> apiCallback) {
        if (checkMainThread("setParticipantTag failed because of not in main thread", apiCallback)) return;
        if (!sessionValid) {
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "set participant tag failed because of invalid session");
            return;
        }
        if (peer == null) {
            Log.e(TAG, "set participant tag failed because of null participant");
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(2));
            return;
        }
        JsonRequest req = new JsonRequest("ROSTER_SET_TAG");
        req.setRequestId(UUID.randomUUID().toString());
        // The tag request is sent to the peer's own binder, not to interactor.getBinderId(). The
        // final response is passed on to apiCallback.
        req.setObjectId(((RosterParticipant) peer).getObjectId());
        req.setItemId(((RosterParticipant) peer).getParticipantId());
        req.addDataItem("tag", String.valueOf(tag));
        sdk.sendRequest(req, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse rsp, String sender) {
                if (rsp.isRequestSuccess()) {
                    // On success with a null callback nothing is logged, whereas the failure
                    // branch logs the error.
                    if (apiCallback != null)
                        apiCallback.onCompleted(null);
                } else if (rsp.isRequestDone()) {
                    if (apiCallback != null)
                        apiCallback.onFailed(SessionErrorImpl.create(rsp.getErrorCode(), rsp.getErrorDescription()));
                    else
                        Log.e(TAG, "Failed to set participant tag and error code is " + rsp.getErrorCode() + ", error message is " + rsp.getErrorDescription());
                }
            }
        });
    }

    @Override
    public void startRecording(final ApiCallback<String> apiCallback) {
        postServerLog("MxSessionCoreImpl", "startRecording mSessionValid=" + sessionValid);
        if (!SessionManager2.isMainThread()) {
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(5));
            Log.e(TAG, "startRecording failed not in main thread");
            return;
        }
        if (!sessionValid) {
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Start recording failed because of invalid session");
            return;
        }
        Log.w(TAG, "startRecording callback=" + apiCallback);
        // When recording is not STOPPED, the callback gets error 1793 and the method returns.
        if (SessionState.fromValue(interactor.getRecordingStatus()) != SessionState.STOPPED) {
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(1793));
            return;
        }
        // The recording state is set to STARTED only here; pause and resume reuse
        // setRecordingState with PAUSED and RESUMED.
        setRecordingState(SessionState.STARTED, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                Log.i(TAG, "Start recording successfully!");
                interactor.fetchRecordingUrl(new AsyncResult.Callback2<String>() {
                    @Override
                    public void onSuccess(String urlForRecording) {
                        Log.i(TAG, "Get recording url successfully and url is " + urlForRecording);
                        if (apiCallback != null) {
                            apiCallback.onCompleted(urlForRecording);
                        }
                    }
                    @Override
                    public void onError(int errorCode, String message) {
                        Log.e(TAG, "Fail to get the recording url and error code is " + errorCode + ", error message is " + message);
                        if (apiCallback != null) {
                            apiCallback.onFailed(SessionErrorImpl.create(1794, message));
                        }
                    }
                });
            }

            @Override
            public void onFailed(SessionError error) {
                Log.e(TAG, "Fail to start recording and error code is " + error.getErrorCode() + ", error message is " + error.getErrorMessage());
                if (apiCallback != null) {
                    apiCallback.onFailed(error);
                }
            }
        });
    }

    @Override
    public void pauseRecording(ApiCallback<Void> apiCallback) {
        postServerLog("MxSessionCoreImpl", "pauseRecording mSessionValid=" + sessionValid);
        if (checkMainThread("pauseRecording failed because of not in main thread", apiCallback)) return;
        if (!sessionValid) {
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Pause recording failed because of invalid session");
            return;
        }
        Log.w(TAG, "pauseRecording callback=" + apiCallback);
        setRecordingState(SessionState.PAUSED, apiCallback);
    }

    @Override
    public void resumeRecording(ApiCallback<Void> apiCallback) {
        postServerLog("MxSessionCoreImpl", "resumeRecording mSessionValid=" + sessionValid);
        if (checkMainThread("resumeRecording failed because of not in main thread", apiCallback)) return;
        if (!sessionValid) {
            if (apiCallback != null)
                apiCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Resume recording failed because of invalid session");
            return;
        }
        Log.w(TAG, "resumeRecording callback=" + apiCallback);
        setRecordingState(SessionState.RESUMED, apiCallback);
    }

    /**
     * Sends the value of the given SessionState to the session binder. Any final failure is mapped
     * to error 1795 while keeping the server's description as the message, so callers see one code
     * for every recording state failure.
     */
    private void setRecordingState(SessionState state, final ApiCallback<Void> apiCallback) {
        JsonRequest req = new JsonRequest("SET_RECORDING_STATE");
        req.setObjectId(interactor.getBinderId());
        req.setRequestId(UUID.randomUUID().toString());
        req.addDataItem("state", state.getValue());
        sdk.sendRequest(req, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse rsp, String sender) {
                if (rsp.isRequestSuccess()) {
                    if (apiCallback != null)
                        apiCallback.onCompleted(null);
                } else if (rsp.isRequestDone()) {
                    postServerLog("MxSessionCoreImpl", "setRecordingState failed with response=" + rsp);
                    Log.e(TAG, "Failed to set recording status and error code is " + rsp.getErrorCode() + ", error message is " + rsp.getErrorDescription());
                    if (apiCallback != null)
                        apiCallback.onFailed(SessionErrorImpl.create(1795, rsp.getErrorDescription()));
                    else
                        Log.e(TAG, "setRecordingState failed. response=" + rsp);
                }
            }
        });
    }

    /**
     * Asks each live provider to quit, passing no callback and not waiting for it to finish, then
     * empties components and sets every provider field to null. Unlike the reset methods, this
     * calls each provider's quit method, not its cleanup.
     */
    private void quitAllComponents() {
        if (chatProvider != null) {
            chatProvider.quitChat(null);
            chatProvider = null;
        }
        if (voipProvider != null) {
            voipProvider.quitVoip(null);
            voipProvider = null;
        }
        if (videoProvider != null) {
            videoProvider.quitVideo(null);
            videoProvider = null;
        }
        if (screenShareProvider != null) {
            screenShareProvider.quitShare(null);
            screenShareProvider = null;
        }
        if (filePresentingProvider != null) {
            filePresentingProvider.quitShare(null);
            filePresentingProvider = null;
        }

        components.clear();
        chatProvider = null;
        voipProvider = null;
        videoProvider = null;
        screenShareProvider = null;
        filePresentingProvider = null;
    }

    /**
     * Leaves the session after quitting all components.
     *
     * @param callback {@link ApiCallback}. <li>onCompleted is called after leaving, also when leaving failed.</li>
     */
    @Override
    public void quitSession(ApiCallback<Void> callback) {
        if (checkMainThread("quitSession failed because of not in main thread", callback)) return;
        postServerLog("MxSessionCoreImpl", "quitSession mSessionValid=" + sessionValid);
        if (!sessionValid) {
            if (callback != null)
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Quit session failed because of invalid session");
            return;
        }

        Log.w(TAG, "quitSession callback=" + callback);
        // The components are quit before leaveMeet is sent, so the providers are already released
        // when the leave completes.
        quitAllComponents();
        if (interactor != null) {
            postServerLog(TAG, "quitSession callback=" + callback);
            sessionLeaving = true;
            // sessionLeaving was set just before this call, so an interactor onSessionEnded that
            // arrives during the leave is ignored, and only this callback reports the end.
            interactor.leaveMeet(new AsyncResult.Callback2<Boolean>() {
                @Override
                public void onError(int errorCode, String errMsg) {
                    Log.e(TAG, "onSessionLeaveFailed, code=" + errorCode + " message=" + errMsg);
                    sessionLeaving = false;
                    if (endListener != null) {
                        // The failure report carries a GhostSession built from false, the current
                        // time in milliseconds and the session id; endSession builds the same
                        // object with true.
                        GhostSession s = new GhostSession(false, System.currentTimeMillis(), interactor.getSessionId());
                        endListener.onSessionEndFailed(s, errorCode, errMsg);
                    }
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                }

                @Override
                public void onSuccess(Boolean result) {
                    if (endListener != null) {
                        endListener.onSessionEnded();
                    }
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                }
            });
        } else {
            // Without an interactor nothing is sent, and the end is reported at once to
            // endListener and then to the callback.
            if (endListener != null) {
                endListener.onSessionEnded();
            }
            if (callback != null) {
                callback.onCompleted(null);
            }
            Log.w(TAG, "quitSession, session isn't in progress, don't leave session!");
        }
    }

    /**
     * Ends the session for all participants.
     *
     * @param callback {@link ApiCallback}. <li>onCompleted is called when the session was ended, onFailed otherwise.</li>
     */
    @Override
    public void forceEndSession(@NonNull ApiCallback<Void> callback) {
        if (checkMainThread("forceEndSession failed because of not in main thread", callback)) return;
        postServerLog("MxSessionCoreImpl", "forceEndSession mSessionValid=" + sessionValid);
        if (!sessionValid) {
            if (callback != null)
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(259));
            Log.e(TAG, "Force end session failed because of invalid session");
            return;
        }

        Log.i(TAG, "forceEndSession start");
        // Unlike quitSession, the components are not quit first; endSession goes straight to
        // endMeet.
        endSession(callback);
    }

    @Override
    public String getVersion() {
        // The version string is built from three fixed parts, giving "3.0.3".
        int major = 3;
        int minor = 0;
        int patch = 3;
        return String.format("%d.%d.%d", major, minor, patch);
    }

    /**
     * Ends the meet for all participants through endMeet, with the same sessionLeaving guard as
     * quitSession. Unlike a failed leave, a failed end goes to callback.onFailed with the
     * interactor's error code and message.
     */
    private void endSession(ApiCallback<Void> callback) {
        if (interactor != null) {
            postServerLog(TAG, "endSession callback=" + callback);
            sessionLeaving = true;
            interactor.endMeet(new AsyncResult.Callback2<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (endListener != null) {
                        endListener.onSessionEnded();
                    }
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                }

                @Override
                public void onError(int errorCode, String errMsg) {
                    Log.e(TAG, "onSessionLeaveFailed, code=" + errorCode + " message=" + errMsg);
                    sessionLeaving = false;
                    if (endListener != null) {
                        // The end-failure report uses the same GhostSession shape as in
                        // quitSession, with true as the first argument.
                        GhostSession s = new GhostSession(true, System.currentTimeMillis(), interactor.getSessionId());
                        endListener.onSessionEndFailed(s, errorCode, errMsg);
                    }
                    if (callback != null) {
                        callback.onFailed(SessionErrorImpl.create(errorCode, errMsg));
                    }
                }
            });
        } else {
            if (endListener != null) {
                endListener.onSessionEnded();
            }
            if (callback != null) {
                callback.onCompleted(null);
            }
            Log.w(TAG, "endSession, session isn't in progress!");
        }
    }

    public void setSessionEndListener(SessionLifecycleListener listener) {
        this.endListener = listener;
    }

    @Override
    public String getSessionId() {
        // While the session is invalid this returns an empty string. It returns null only when the
        // session is marked valid but the interactor has been dropped.
        if (!sessionValid) {
            Log.e(TAG, "Get Session Id failed because of invalid session");
            return new String();
        }
        if (interactor != null)
            return interactor.getSessionId();
        else
            return null;
    }

    @Override
    public List<Participant> getParticipants() {
        // Off the main thread this returns null, while an invalid session returns an empty list,
        // so callers must handle both results.
        if (checkMainThread("forceEndSession failed because of not in main thread", null))
            return null;

        if (!sessionValid) {
            Log.e(TAG, "Get participants failed because of invalid session");
            return new ArrayList<Participant>();
        }
        if (interactor != null)
            return interactor.getParticipants();
        else
            return null;
    }

    /**
     * Get current user object.
     *
     * @return <li>Return current user object.</li>
     * <li>return null if the session is invalid or there is no interactor. </li>
     */
    @Override
    public Participant getMyself() {
        // A null result can mean an invalid session or a missing interactor; the log line tells
        // the two apart.
        if (!sessionValid) {
            Log.e(TAG, "Get myself failed because of invalid session");
            return null;
        }
        if (interactor != null)
            return interactor.getMyRoster();
        else
            return null;
    }

    /**
     * Judge if given component is already started
     *
     * @param componentType type of component which you want to know if is started.
     * @return true if given component is already started; otherwise false.
     */
    @Override
    public boolean isComponentStarted(ComponentType componentType) {
        // Answers from the interactor's live state, not from the provider fields held here. The
        // Audio case counts either VoIP or a call-in.
        if (!sessionValid) {
            Log.e(TAG, "Get component status because of invalid session");
            return false;
        }
        if (interactor == null)
            return false;

        boolean componentStarted = false;
        switch (componentType) {
            case Audio:
                componentStarted = interactor.hasVoipOrCallIn();
                break;
            case Video:
                componentStarted = interactor.hasVideoOn();
                break;
            case ScreenShare:
                componentStarted = interactor.isSharingPage();
                break;
            case FilePresenting:
                componentStarted = interactor.isSharingPageOpened();
                break;
            case Chat:
                componentStarted = interactor.isChatStarted();
                break;
        }
        postServerLog("MxSessionCoreImpl", "isComponentStarted type=" + componentType + "\uff0c isStarted=" + componentStarted);
        return componentStarted;
    }


    @Override
    public RecordingStatus getRecordingStatus() {
        if (!sessionValid) {
            Log.e(TAG, "Get recording status failed because of invalid session");
            return RecordingStatus.None;
        }
        if (interactor == null)
            return RecordingStatus.None;
        else
            return toRecordingStatus(interactor.getRecordingStatus());
    }


    @Override
    public List<PhoneNumberInfo> getTelephonyCallinNumbers() {
        postServerLog("MxSessionCoreImpl", "getTelephonyCallinNumbers mSessionValid=" + sessionValid);
        if (!sessionValid) {
            Log.e(TAG, "Get phone number info failed because of invalid session");
            return new ArrayList<PhoneNumberInfo>();
        }
        List<PhoneNumberInfo> infoList = new ArrayList<PhoneNumberInfo>();
        if (interactor == null) {
            Log.e(TAG, "getNumbersInfo: the mLiveSession is invalid!");
            return infoList;
        }
        String jsonStringPhoneNumbers = sdk.getPropertyStringValue(interactor.getBinderId(), null, "telephone_numbers");
        Log.i(TAG, "jsonStringPhoneNumbers = " + jsonStringPhoneNumbers);
        postServerLog("MxSessionCoreImpl", "getTelephonyCallinNumbers jsonStringPhoneNumbers=" + jsonStringPhoneNumbers);
        if (jsonStringPhoneNumbers.length() > 0) {
            try {
                JSONArray jsonlist = new JSONArray(jsonStringPhoneNumbers);
                // Example: [["n1","n2"],["l1","l2"]] yields n1 with l1 and n2 with l2. Fewer than
                // two elements, or lists of different length, give an empty list.
                if (jsonlist.length() > 1) {
                    JSONArray listnumbers = (JSONArray) jsonlist.get(0);
                    JSONArray listloc = (JSONArray) jsonlist.get(1);
                    if (listnumbers.length() == listloc.length()) {
                        for (int i = 0; i < listnumbers.length(); i++) {
                            PhoneNumberInfo info = new PhoneNumberInfo();
                            info.number = listnumbers.getString(i);
                            info.location = listloc.getString(i);
                            infoList.add(info);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "getNumbersInfo: the mLiveSession is invalid!");
            }
        }
        return infoList;
    }


    public ScreenShareProviderImpl getScreenShareProvider() {
        Log.i(TAG, "getScreenShareProvider mSShareProvider=" + screenShareProvider);
        return screenShareProvider;
    }

    public FilePresentingProviderImpl getFilePresentingProvider() {
        return filePresentingProvider;
    }

    @Override
    public void onSessionTimeElapsed(long timeElapsedInSeconds) {
        postServerLog(TAG, "onSessionTimeElapsed timeInSeconds=" + timeElapsedInSeconds);
        if (timeListener != null) {
            timeListener.onSessionDelayed(this, timeElapsedInSeconds);
        }
    }

    @Override
    public void onSessionUpdated() {
        postServerLog(TAG, "onSessionUpdated mIsMeetInfoUpdated=" + meetInfoUpdated);
        Log.w(TAG, "onSessionUpdated");
        // Only the first update after init triggers onSessionReady; later updates are logged and
        // dropped. If timeListener is null at the first update the flag stays false, so a later
        // update can still report that the session is ready.
        if (timeListener != null && !meetInfoUpdated) {
            timeListener.onSessionReady(this);
            meetInfoUpdated = true;
        }
    }

    @Override
    public void onSessionEnded() {
        Log.w(TAG, "onSessionEnded");
        postServerLog(TAG, "onSessionEnded ");
        if (sessionLeaving)
            return;
        if (sessionListener != null) {
            sessionListener.onSessionEnded(this);
        }
        if (endListener != null) {
            endListener.onSessionEnded();
        }
    }

    @Override
    public void onSessionExpired() {
        Log.w(TAG, "onSessionExpired");
        postServerLog(TAG, "onSessionExpired ");
        if (timeListener != null) {
            timeListener.onSessionStopped(this);
        }
    }

    @Override
    public void onSessionDisconnected() {
        postServerLog(TAG, "onSessionDisconnected ");
        if (sessionListener != null) {
            sessionListener.onSessionStartReconnecting(this);
        }
        for (SessionEvents com : components) {
            com.onError();
        }
    }

    @Override
    public void onSessionReconnected() {
        postServerLog(TAG, "onSessionReconnected ");
        if (sessionListener != null) {
            sessionListener.onSessionReconnected(this);
        }
        for (SessionEvents com : components) {
            com.onConnected();
        }
    }

    @Override
    public void onSessionReconnectTimeout() {
        postServerLog(TAG, "onSessionReconnectingTimeout ");
        if (sessionListener != null) {
            sessionListener.onSessionReconnectTimeout(this);
        }
        //release component
        for (SessionEvents com : components) {
            com.onDisconnected();
        }
        if (endListener != null) {
            endListener.onSessionEnded();
        }
    }

    @Override
    public void onRecordingStateChanged(int state) {
        postServerLog(TAG, "onSessionRecordStateChanged state=" + state);
        if (sessionListener != null) {
            sessionListener.onRecordingStatusChanged(this, toRecordingStatus(state));
        }
    }

    /**
     * Maps SessionState to three statuses: STARTED and RESUMED both give Started, PAUSED gives
     * Paused, and STOPPED or any other value gives None. Example: after pauseRecording and then
     * resumeRecording, the RESUMED state reads as Started again.
     */
    private RecordingStatus toRecordingStatus(int status) {
        if (SessionState.fromValue(status) == SessionState.STOPPED)
            return RecordingStatus.None;
        else if (SessionState.fromValue(status) == SessionState.RESUMED ||
                SessionState.fromValue(status) == SessionState.STARTED)
            return RecordingStatus.Started;
        else if (SessionState.fromValue(status) == SessionState.PAUSED)
            return RecordingStatus.Paused;
        else
            return RecordingStatus.None;
    }


    /**
     * Presenter changed
     */
    @Override
    public void onPresenterChanged() {
        postServerLog(TAG, "onPresenterChanged ");
        if (presenterListener != null) {
            presenterListener.onStarted();
        }
        // An open file presentation refreshes its sharing view whenever the presenter changes.
        if (filePresentingProvider != null) {
            filePresentingProvider.refreshSharingFragment();
        }
    }

    // Presenter switched to other.
    @Override
    public void onPresenterSwitched() {
        postServerLog(TAG, "onPresenterChanged ");
        // Only presenterListener hears of the switch; the file presentation view is not refreshed
        // here.
        if (presenterListener != null) {
            presenterListener.onStopped();
        }
    }


    //Release all before session finish.
    private void clearComponents() {
        Log.w(TAG, "clearComponentsBeforeFinish");
        postServerLog(TAG, "clearComponentsBeforeFinish ");
        // Each reset does nothing for a null provider, so the order only decides which provider is
        // cleaned up first: video first, file presenting last.
        resetVideoProvider();
        resetChatProvider();
        resetVoipProvider();
        resetScreenShareProvider();
        resetFileShareProvider();
    }

    @Override
    public void onParticipantJoined(Participant p) {
        if (sessionListener != null) {
            sessionListener.onParticipantJoined(this, p);
        }
    }

    @Override
    public void onParticipantUpdated(Participant p) {
        if (sessionListener != null) {
            sessionListener.onParticipantUpdated(this, p);
        }
    }

    @Override
    public void onParticipantLeft(Participant p) {
        if (sessionListener != null) {
            sessionListener.onParticipantLeft(this, p);
        }
    }

    @Override
    public LiveSessionInteractor getBinderContext() {
        return interactor;
    }

    public void postServerLog(String desc, String msg) {
        // Every server log call in this class passes through here; once the interactor is gone,
        // the message is written only to the local error log.
        if (interactor != null)
            interactor.postServerLog(desc, msg);
        else
            Log.e(TAG, "postServerLog fail to post server log because of mLiveSessionInteractor is null!");
    }


    /**
     * Returns true when the caller must stop. Off the main thread, a non-null callback gets error
     * 5 and the description is logged. On the main thread it returns false and does nothing else.
     */
    private boolean checkMainThread(String desc, ApiCallback<Void> callback) {
        if (!SessionManager2.isMainThread()) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(5));
            }
            Log.e(TAG, desc);
            return true;
        } else
            return false;
    }

    // Levels: 200 error, 300 warn, 400 info, 500 debug.
    private void logAtLevel(int level, String message) {
        postServerLog(TAG, message);
        // A level other than 200, 300, 400 or 500 skips local logging, although the server post
        // above has already been made.
        switch (level) {
            case 200:
                Log.e(TAG, message);
                break;
            case 300:
                Log.w(TAG, message);
                break;
            case 400:
                Log.i(TAG, message);
                break;
            case 500:
                Log.d(TAG, message);
                break;
        }
    }

    /**
     * Unregisters the provider, lets it release its resources and frees the slot. With the field
     * already null it does nothing, so the state listener, a failed join and clearComponents can
     * all call it.
     */
    private void resetVoipProvider() {
        Log.w(TAG, "resetVoipProvider mAudioProvider=" + voipProvider);
        if (voipProvider != null) {
            components.remove(voipProvider);
            voipProvider.cleanup();
            voipProvider = null;
        }
    }

    /**
     * Same steps as resetVoipProvider for chat; it is called by the chat quit listener, a failed
     * chat join and clearComponents.
     */
    private void resetChatProvider() {
        if (chatProvider != null) {
            components.remove(chatProvider);
            chatProvider.cleanup();
            chatProvider = null; //reset chat provider
        }
    }

    /**
     * Same steps as resetVoipProvider for video.
     */
    private void resetVideoProvider() {
        Log.i(TAG, "resetVideoProvider mVideoProvider=" + videoProvider);
        if (videoProvider != null) {
            components.remove(videoProvider);
            videoProvider.cleanup();
            videoProvider = null;
        }
    }

    /**
     * Same steps as resetVoipProvider for screen share; both the start and the join paths use it.
     */
    private void resetScreenShareProvider() {
        Log.i(TAG, "resetScreenShareProvider mSShareProvider=" + screenShareProvider);
        if (screenShareProvider != null) {
            components.remove(screenShareProvider);
            screenShareProvider.cleanup();
            screenShareProvider=null;
        }
    }
    /**
     * Same steps as resetVoipProvider for file presenting.
     */
    private void resetFileShareProvider() {
        Log.i(TAG, "resetFileShareProvider mFilePresentingProvider=" + filePresentingProvider);
        if (filePresentingProvider != null) {
            components.remove(filePresentingProvider);
            filePresentingProvider.cleanup();
            filePresentingProvider=null;
        }
    }

    // Notifies only for components that have no local provider.
    @Override
    public void notifyComponentStarted(ComponentType componentType) {
        // Example: once joinVideo has set videoProvider, a Video start is not passed to
        // sessionListener; while the field is null, onComponentStarted is sent. The field is set
        // before the join completes, so a start that arrives during this side's own join is not
        // reported either.
        boolean started = false;
        switch (componentType) {
            case Audio:
                started = voipProvider == null;
                break;
            case Video:
                started = videoProvider == null;
                break;
            case ScreenShare:
                started = screenShareProvider == null;
                break;
            case FilePresenting:
                started = filePresentingProvider == null;
                break;
            case Chat:
                started = chatProvider == null;
                break;
        }
        if (sessionListener != null && started) {
            sessionListener.onComponentStarted(this, componentType);
        }
    }

}
