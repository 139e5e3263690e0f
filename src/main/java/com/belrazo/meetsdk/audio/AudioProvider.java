/*
 * Manages one client's membership in a live session's audio conference: joining, muting, and
 * reporting when it has left. init builds and starts the conference object, whose ready event
 * replays a join that was parked because the session's server address was not yet published.
 * joinVoip reads the conference settings from session properties, creates the shared media model
 * once, installs its callbacks and starts an asynchronous join. The media callbacks later complete
 * or fail the stored join callback, set the joined and valid flags, and send JOIN_AUDIO, MUTE or
 * UNMUTE requests through the SDK. Leaving is reported once through the state listener, and
 * cleanup resets all shared state.
 */
package com.belrazo.meetsdk.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrazo.binder.sync.entity.RosterParticipant;
import com.belrazo.binder.model.element.LiveSessionInteractor;
import com.belrazo.binder.element.ScreenShareConference;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.VoipProvider;
import com.belrazo.meetsdk.core.SessionEvents;
import com.belrazo.meetsdk.error.SessionErrorImpl;
import com.belrazo.meetsdk.error2.ErrorMapper;
import com.belrazo.mxtp.MXNetworkProxy;
import com.belrazo.mxtracer.MXLogLevel;
import com.belrazo.mxtracer.OnNativeLogListener;
import com.belrazo.mxtracer.OnServerLogListener;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.belrazo.MXAudioConfConfig;
import org.webrtc.belrazo.MXEdgeServerInfo;
import org.webrtc.belrazo.MXRTCMediaModel;
import org.webrtc.belrazo.MXRTCMediaModelCallback;
import org.webrtc.belrazo.MXRosterNetwork;

/**
 * Session connection events drive the audio side: a reconnect rejoins a conference that was joined
 * before, and a session error releases the media.
 */
public class AudioProvider implements VoipAudio, SessionEvents  {
    private static final String TAG = "a";

    private Context context;
    private MxBinderSdk sdk;
    private LiveSessionInteractor sessionInteractor;

    private ScreenShareConference audioConf;
    private VoipAudio.StateListener stateListener;

    /**
     * Obtained from MXRTCMediaModel.getInst after createInst succeeds and reused by later joins.
     * releaseMedia releases the instance and sets this back to null.
     */
    private MXRTCMediaModel mediaModel;
    /**
     * Set true only when the media model reports the stream joined, and cleared only in cleanup,
     * so onConnected can rejoin after onError has released the media.
     */
    private boolean acJoined;
    /**
     * Last mute state applied locally by applyMute or applyUnmute. It is carried into the rejoin
     * config.
     */
    private boolean selfMuted;
    /**
     * Held from joinVoip until the first joined or error event, then set to null so it fires at
     * most once.
     */
    private ApiCallback<Void> joinCallback;
    /**
     * Receives active speakers, quality updates and disconnects. Each join that gets past the
     * server-info check replaces it.
     */
    private OnVoipEventListener voipListener;
    /**
     * One config object reused for every join; queryAudioConfInfo overwrites its server fields and
     * joinVoip sets isMute each time.
     */
    private MXAudioConfConfig audioConfig = new MXAudioConfConfig();

    /**
     * Stays false until the stream reports joined. While it is false, muteSelf and unmuteSelf fail
     * with error code 260 and isMuted returns true.
     */
    private boolean componentValid = false;
    /**
     * Holds at most one deferred join; calls made while one is already parked do not replace it.
     */
    private PendingJoin pendingJoin;

    public AudioProvider(Context context) {
        this.context = context;
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onError() {
        // acJoined is left set here, so the next onConnected builds a fresh media model and joins
        // again.
        releaseMedia();
    }

    @Override
    public void onConnected() {
        // rejoin with the last mute state if the audio conference was joined before
        if (acJoined) {
            JoinConfig cfg = new JoinConfig();
            cfg.isMute = selfMuted;
            // Passes a null callback, so no caller hears the rejoin's result; events still go to
            // the previously stored voipListener.
            joinVoip(cfg, this.voipListener, null);
        }
    }

    /**
     * Must run before joinVoip, which reads sdk and sessionInteractor. The conference object is
     * keyed by the session's object id.
     */
    public void init(MxBinderSdk sdk, LiveSessionInteractor sessionInteractor) {
        Log.i(TAG, "initWith sessionInteractor=" + sessionInteractor);
        this.sdk = sdk;
        this.sessionInteractor = sessionInteractor;
        audioConf = new ScreenShareConference(this.sdk, this.sessionInteractor.getObjectId());
        // Host mute and unmute go through muteSelf and unmuteSelf with null callbacks, so they
        // have no effect until componentValid is true. Quit and end both lead to notifyVoipLeft.
        audioConf.setListener(new ScreenShareConference.ConferenceListener() {
            @Override
            public void onReady() {
                // pendingJoin is cleared before it runs. If the replayed join is still not ready,
                // it parks itself again, so it is not lost.
                if (pendingJoin != null) {
                    PendingJoin join = pendingJoin;
                    pendingJoin = null;
                    join.onReady();
                }
            }

            @Override
            public void onQuit() {
                quitVoip(null);
            }

            @Override
            public void onEnded() {
                Log.w(TAG, "onAudioConfEnded");
                notifyVoipLeft();
            }

            @Override
            public void onMutedByHost() {
                Log.i(TAG, "onAudioMutedByHost audio muted by host!");
                muteSelf(null);
            }

            @Override
            public void onUnmutedByHost() {
                Log.i(TAG, "onAudioMutedByHost audio unmuted by host!");
                unmuteSelf(null);
            }
        });
        this.audioConf.start();
    }

    /**
     * componentValid is cleared first so mute calls made during teardown fail early.
     */
    public void cleanup() {
        Log.i(TAG, "cleanup");
        componentValid = false;
        // Runs while sdk and sessionInteractor are still set, so the LEAVE_AUDIO request and the
        // roster status reset can still be sent before they are nulled below.
        releaseMedia();
        if (this.audioConf != null) {
            this.audioConf.release();
            this.audioConf = null;
        }

        // After this, joinVoip needs init again, because it reads sdk and sessionInteractor.
        acJoined = false;
        selfMuted = false;
        sessionInteractor = null;
        sdk = null;
    }

    /**
     * Writes to the session log when a session is attached, otherwise to the local warning log.
     */
    public void logSession(String message) {
        if (sessionInteractor != null) {
            sessionInteractor.log("AudioProviderImpl", message);
        } else {
            Log.w("AudioProviderImpl", message);
        }
    }

    public void setStateListener(VoipAudio.StateListener listener) {
        this.stateListener = listener;
    }

    /**
     * The join result is asynchronous: the callback completes on the media model's joined event or
     * fails on its error event, or it fails synchronously here when the media model cannot be
     * created.
     */
    public void joinVoip(final JoinConfig cfg, OnVoipEventListener listener, final ApiCallback<Void> callback) {
        Log.i(TAG, "joinVoip cfg=" + cfg + " callback=" + callback);
        logSession("joinVoip cfg=" + cfg.toString());

        // An empty audio_conf_address property means the conference settings are not published
        // yet, so the join is parked until the conference reports ready.
        if (isServerInfoNotReady()) {
            // schedule a timer to ensure invoke callback.onFailed()
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingJoin != null) {
                        if (callback != null) {
                            callback.onFailed(SessionErrorImpl.createWithDefaultMessage(1025));
                        }
                        pendingJoin = null;
                    }
                }
            }, 15000);
            // A second call made while a join is parked keeps the first call's cfg, listener and
            // callback, but still gets its own timer.
            if (pendingJoin == null) {
                pendingJoin = new PendingJoin() {
                    @Override
                    public void onReady() {
                        // Replays the whole method, so readiness is checked again; if it is still
                        // not ready, the join parks itself again.
                        joinVoip(cfg, listener, callback);
                    }
                };
            }
            return;
        }

        // Refreshes audioConfig from session properties before isMute is applied on the next line.
        queryAudioConfInfo();
        audioConfig.isMute = cfg.isMute;
        joinCallback = callback;
        voipListener = listener;

        // The model is created once and reused across joins until releaseMedia discards it.
        if (mediaModel == null) {
            try {
                // If createInst returns false or throws, mediaModel stays null, and the
                // join fails through the callback below.
                if (MXRTCMediaModel.createInst(context)) {
                    mediaModel = MXRTCMediaModel.getInst();
                    setupMediaCallback();
                    mediaModel.setOnServerLogListener(new OnServerLogListener(){
                        @Override
                        public void onOutputServerLog(int i, String s) {
                            logSession(s);
                        }
                    });
                    // Native log lines at Info, Warn and Error are mapped to the matching Android
                    // log levels; other levels fall through the switch and are not logged.
                    mediaModel.setNativeLogLevel(MXLogLevel.Info);
                    mediaModel.setOnNativeLogListener(new OnNativeLogListener() {
                        @Override
                        public void onOutputLocalLog(MXLogLevel level, String s) {
                            switch (level) {
                                case Info: {
                                    Log.d("MXAudio_JNI", s);
                                    break;
                                }
                                case Warn: {
                                    Log.w("MXAudio_JNI", s);
                                    break;
                                }
                                case Error: {
                                    Log.e("MXAudio_JNI", s);
                                    break;
                                }
                            }
                        }
                    });
                }
            } catch (MXRTCMediaModel.MXRTCExcpetion excpetion) {
                excpetion.printStackTrace();
            }
        }
        // Clears joinCallback so that no later media event can fire it, then reports error code
        // 260.
        if (mediaModel == null) {
            joinCallback = null;
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            return;
        }

        // A proxy is passed only when the settings hold one with a non-empty host; otherwise null
        // is passed.
        MXNetworkProxy mxNetworkProxy = null;
        if (com.belrazo.meetsdk.network.ProxySettings.getInstance().getProxy() != null && !TextUtils.isEmpty(com.belrazo.meetsdk.network.ProxySettings.getInstance().getProxy().proxy)) {
            mxNetworkProxy = new MXNetworkProxy();
            mxNetworkProxy.proxy = com.belrazo.meetsdk.network.ProxySettings.getInstance().getProxy().proxy;
            mxNetworkProxy.port = com.belrazo.meetsdk.network.ProxySettings.getInstance().getProxy().port;
            mxNetworkProxy.authorization = com.belrazo.meetsdk.network.ProxySettings.getInstance().getProxy().authorization;
            mxNetworkProxy.name = com.belrazo.meetsdk.network.ProxySettings.getInstance().getProxy().name;
            mxNetworkProxy.pass = com.belrazo.meetsdk.network.ProxySettings.getInstance().getProxy().pass;
            mxNetworkProxy.httpEnabled = com.belrazo.meetsdk.network.ProxySettings.getInstance().getProxy().httpEnabled;
            mxNetworkProxy.httpsEnabled = com.belrazo.meetsdk.network.ProxySettings.getInstance().getProxy().httpsEnabled;
            mxNetworkProxy.socket5Enabled = com.belrazo.meetsdk.network.ProxySettings.getInstance().getProxy().socket5Enabled;
        }

        // Returns before the join finishes. The outcome arrives through the callback installed in
        // setupMediaCallback.
        mediaModel.joinAudioConference(audioConfig, mxNetworkProxy);
    }

    @Override
    public void quitVoip(final ApiCallback<Void> callback) {
        Log.i(TAG, "quitVoip mRtcMode=" + mediaModel);
        if (!componentValid) {
            Log.w(TAG, "quitVoip failed because of invalid component");
        }
        // The session's state listener resets this provider, and cleanup releases the media.
        notifyVoipLeft();
        if (callback != null) {
            callback.onCompleted(null);
        }
    }

    /**
     * Sends LEAVE_AUDIO with the current SSRC while the model is still alive, then detaches the
     * callback so that no further media events arrive. It sets the self roster status to None even
     * when no media exists.
     */
    private void releaseMedia() {
        if (mediaModel != null) {
            notifyVoipConfState(mediaModel.getSSRC(), false, false);
            mediaModel.leaveAudioConference();
            mediaModel.setCallback(null);
            MXRTCMediaModel.releaseInst();
            mediaModel = null;
        }
        if (sessionInteractor != null) {
            ((RosterParticipant)(sessionInteractor.getSelfParticipant())).setVoipStatus(Participant.VoipStatus.None);
        }
    }

    @Override
    public void muteSelf(final ApiCallback<Void> callback) {
        Log.w(TAG, "muteSelf callback=" + callback);
        logSession("muteSelf");
        if (!componentValid) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            Log.e(TAG, "muteSelf failed because of invalid component");
            return;
        }
        if (sessionInteractor != null)
            applyMute();

        if (callback != null) {
            callback.onCompleted(null);
        }
    }

    @Override
    public void unmuteSelf(final ApiCallback<Void> callback) {
        Log.w(TAG, "unmuteSelf");
        logSession("unmuteSelf");
        if (!componentValid) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            Log.e(TAG, "unmuteSelf failed because of invalid component");
            return;
        }
        if (sessionInteractor != null)
            applyUnmute();

        if (callback != null) {
            callback.onCompleted(null);
        }
    }

    @Override
    public boolean isMuted() {
        if (!componentValid) {
            Log.e(TAG, "isMuted failed because of invalid component");
            return true;
        }
        if (mediaModel == null)
            return false;

        return mediaModel.isMuted();
    }

    /**
     * The media mute and roster update happen only when media exists, but selfMuted and the MUTE
     * request are always applied, so a later rejoin starts muted.
     */
    private void applyMute() {
        if (mediaModel != null) {
            mediaModel.muteAudio();
            if (sessionInteractor != null) {
                ((RosterParticipant)(sessionInteractor.getSelfParticipant())).setVoipStatus(Participant.VoipStatus.Mute);
            }
        }
        selfMuted = true;
        // A null rosterId leaves roster_id out of the request.
        notifyMuteState(true, null, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void o) {
            }

            @Override
            public void onFailed(SessionError sessionError) {
                Log.e(TAG, "Self mute status notify biz error and error message is " + sessionError.getErrorMessage());
            }
        });
    }

    private void applyUnmute() {
        if (mediaModel != null) {
            mediaModel.unmuteAudio();
            if (sessionInteractor != null) {
                ((RosterParticipant)(sessionInteractor.getSelfParticipant())).setVoipStatus(Participant.VoipStatus.Unmute);
            }
        }
        selfMuted = false;
        notifyMuteState(false, null, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void o) {

            }

            @Override
            public void onFailed(SessionError sessionError) {
                Log.e(TAG, "Notify self unmute to biz server error and error is " + sessionError.getErrorMessage());
            }
        });
    }

    /**
     * Every value is a property of the session object. The ports are stored as longs and cast to
     * int, and rosterId comes from the self participant.
     */
    private void queryAudioConfInfo() {
        audioConfig.meetId = sdk.getPropertyStringValue(sessionInteractor.getObjectId(), "", "audio_conf_id");
        audioConfig.token = sdk.getPropertyStringValue(sessionInteractor.getObjectId(), "", "audio_conf_token");
        String serverUrl = sdk.getPropertyStringValue(sessionInteractor.getObjectId(), "", "audio_conf_server_url");
        logSession("Audio server url: " + serverUrl);
        audioConfig.serverUrl = serverUrl;
        audioConfig.serverAddr = (sdk.getPropertyStringValue(sessionInteractor.getObjectId(), "", "audio_conf_address"));
        audioConfig.rosterId = sessionInteractor.getSelfParticipant().getParticipantId();
        audioConfig.udpPort = ((int) sdk.getPropertyLongValue(sessionInteractor.getObjectId(), "", "audio_udp_port"));
        audioConfig.tcpPort = ((int) sdk.getPropertyLongValue(sessionInteractor.getObjectId(), "", "audio_tcp_port"));
        String edgeServerJsonStr = sdk.getPropertyStringValue(sessionInteractor.getObjectId(), "", "audio_edge_servers");
        audioConfig.zone = sdk.getPropertyStringValue(sessionInteractor.getObjectId(), "", "user_zone");
        Log.i(TAG, "QueryAudioConfInfo and zone is " + audioConfig.zone);
        MXEdgeServerInfo mxEdgeServerInfo = new MXEdgeServerInfo();

        try {
            JSONArray jsonArray = new JSONArray(edgeServerJsonStr);
            // Each array element contributes one edge server. A missing key or non-array text
            // throws JSONException, which stops parsing and keeps the servers added so far; an
            // empty string yields none, and the join still proceeds.
            for (int counter = 0; counter < jsonArray.length(); counter ++) {
                JSONObject edgeServerJsonObject = jsonArray.getJSONObject(counter);
                mxEdgeServerInfo.avaiabilityZone = edgeServerJsonObject.getString("availability_Zone");
                mxEdgeServerInfo.serverAddr = edgeServerJsonObject.getString("server_addr");
                mxEdgeServerInfo.udpPort = edgeServerJsonObject.getInt("port");
                mxEdgeServerInfo.tcpPort = edgeServerJsonObject.getInt("tcp_port");
                audioConfig.addEdgeServer(mxEdgeServerInfo);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        String logInfo = String.format("queryAudioConfInfo meetId=%s, serverAddr=%s, zone=%s, rosterId=%s edgeServer=%s",
                audioConfig.meetId, audioConfig.serverAddr, audioConfig.zone, audioConfig.rosterId, mxEdgeServerInfo);
        Log.i(TAG, logInfo);
        logSession(logInfo);

    }

    /**
     * Only the server address is checked; the other conference properties are read later without
     * any readiness test.
     */
    private boolean isServerInfoNotReady() {
        String audioServerAddress = (sdk.getPropertyStringValue(sessionInteractor.getObjectId(), "", "audio_conf_address"));
        logSession("serverInfoNotReady and serverAddress is " + audioServerAddress);
        Log.i(TAG, "serverInfoNotReady and serverAddress is " + audioServerAddress);
        return TextUtils.isEmpty(audioServerAddress);
    }

    private void setupMediaCallback() {
        if (mediaModel == null) {
            Log.w(TAG, "<mRtcMode> cannot be null!");
            return;
        }
        // All stream events arrive here; the joined and error events are the only ones that settle
        // joinCallback.
        mediaModel.setCallback(new MXRTCMediaModelCallback() {
            @Override
            public void onACStreamActivedSpeakers(long[] ssrcArray) {
                Log.i(TAG, "");
                logSession("onACStreamActivedSpeakers speakers=" + ssrcArray);
                // A null or empty speaker array is ignored. Otherwise each SSRC is mapped to a
                // participant in array order before the listener is called.
                if (ssrcArray == null || ssrcArray.length == 0)
                    return;
                if (voipListener != null) {
                    ArrayList<Participant> participants = new ArrayList<Participant>();
                    for (int i = 0; i < ssrcArray.length; i++) {
                        participants.add(sessionInteractor.getParticipantBySsrc(ssrcArray[i]));
                    }
                    voipListener.onActiveSpeakers(AudioProvider.this, participants);
                }
            }

            @Override
            public void onACStreamStatusJoined() {
                Log.w(TAG, "onACStreamStatusJoined mAudioConfCfg=" + audioConfig);
                logSession("onACStreamStatusJoined mAudioConfCfg=" + audioConfig);
                // These two flags enable mute operations and the rejoin on reconnect.
                acJoined = true;
                componentValid = true;
                if (joinCallback != null) {
                    joinCallback.onCompleted(null);
                    joinCallback = null;
                }
                // Tells the server the SSRC and mute state that are actually in effect, which can
                // differ from the requested isMute if the media model did not apply it.
                notifyVoipConfState(mediaModel.getSSRC(), true, mediaModel.isMuted());
                if (sessionInteractor != null) {
                    ((RosterParticipant)(sessionInteractor.getSelfParticipant())).setVoipStatus(mediaModel.isMuted() ? Participant.VoipStatus.Mute : Participant.VoipStatus.Unmute);
                }
                Log.i(TAG, "onACStreamStatusJoined");
            }

            @Override
            public void onACStreamStatusJoining() {
                Log.i(TAG, "onACStreamStatusJoining");
            }

            @Override
            public void onACStreamStatusLeft() {
                Log.i(TAG, "onACStreamStatusLeft");
                logSession("onACStreamStatusLeft");

                notifyVoipLeft();
            }

            @Override
            public void onACStreamStatusError(int errReasonID, int errEventID) {
                Log.e(TAG, "onACStreamStatusError code=" + errReasonID + " codeType=" + errEventID);
                logSession("onACStreamStatusError code=" + errReasonID + " codeType=" + errEventID);
                // While a join is pending, any error fails it. After the join, only a mapped error
                // code of 3 is treated as a disconnect, which reports leaving and notifies the
                // listener; other codes are only logged.
                SessionError error = ErrorMapper.toSessionError(MxSession.ComponentType.Audio, errEventID, errReasonID);
                if (joinCallback != null) {
                    joinCallback.onFailed(error);
                    joinCallback = null;
                } else {
                    if (error.getErrorCode() == 3) {
                        notifyVoipLeft();
                        if (voipListener != null) {
                            voipListener.onVoipDisconnected(AudioProvider.this, error);
                        }
                    }
                }
            }

            @Override
            public void onACNetworkIndication(int connType, int latency, int lossrate) {
                Log.i(TAG, "onACNetworkIndication connType= " + connType + " latency=" + latency + " lossRate=" + lossrate);
                logSession("onACNetworkIndication connType=" + connType + " latency=" + latency + " lossRate=" + lossrate);

            }

            @Override
            public void onACDeviceVolumeLevel(long speaker, long microphone) {
                Log.i(TAG, "onACDeviceVolumeLevel speaker= " + speaker + " micphone=" + microphone);

            }

            @Override
            public void onACRostersNetwork(MXRosterNetwork[] networks) {
                Log.i(TAG, "onACNetworkIndication mxRosterNetworks size= " + (networks == null ? 0 : networks.length));
                if (networks == null || networks.length <= 0)
                    return;

                // Entries whose SSRC maps to no participant are skipped, so the list can be
                // shorter than the input. For example, three networks with one unknown SSRC yield
                // two entries.
                ArrayList<VoipProvider.VoipQualityData> qualiyDatas = new ArrayList<>();
                for (int i = 0; i < networks.length; i++) {
                    VoipProvider.VoipQualityData data = new VoipProvider.VoipQualityData();
                    Participant participant = sessionInteractor.getParticipantBySsrc(networks[i].ssrc);
                    if (participant != null) {
                        data.participant = participant;
                        // The quality enum is chosen by the integer value of the native quality.
                        data.quality = VoipProvider.VoipQuality.valueOf(networks[i].quality.getValue());
                        qualiyDatas.add(data);
                    } else {
                        Log.e(TAG, "onACRostersNetwork can't find the participant! ssrc=" + networks[i].ssrc);
                    }
                }

                if (voipListener != null) {
                    voipListener.onVoipQualityUpdated(AudioProvider.this, qualiyDatas);
                }

            }
        });
    }

    /**
     * The request type starts as UNMUTE and switches to MUTE when muted is true. A response that
     * is neither successful nor done calls nothing, and missing sdk or session returns without
     * calling done.
     */
    private void notifyMuteState(final boolean muted, final String rosterId, final ApiCallback<Void> done) {
        if (sdk == null || sessionInteractor == null) {
            Log.w(TAG, "updateVoipMuteState(), <mSdk> or <mLiveSessionInteractor> cannot be null!");
            return;
        }
        // Each request gets a random UUID as its request id.
        final JsonRequest request = new JsonRequest("UNMUTE");
        if (muted) {
            request.setType("MUTE");
        }
        request.setObjectId(sessionInteractor.getObjectId());
        request.setRequestId(UUID.randomUUID().toString());
        if (rosterId != null) {
            request.addDataItem("roster_id", rosterId);
        }
        Log.i(TAG, "updateVoipMuteState(), request=" + request);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String errMsg) {
                // A successful response completes done; a finished but failed response fails it
                // with the server's code and description.
                if (response.isRequestSuccess()) {
                    Log.i(TAG, "onResponse updateWithEmail myVoipStatue isMuted=" + muted);
                    if (done != null) {
                        done.onCompleted(null);
                    }
                } else if (response.isRequestDone()) {
                    Log.e(TAG, "onResponse, fail to updateWithEmail my Voip state");
                    if (done != null) {
                        done.onFailed(SessionErrorImpl.create(response.getErrorCode(),
                                response.getErrorDescription()));
                    }
                }
            }
        });
    }

    /**
     * JOIN_AUDIO carries the mute flag and SSRC; LEAVE_AUDIO carries neither. The response is only
     * logged, so failures do not reach any caller.
     */
    private void notifyVoipConfState(final long ssrc, final boolean isJoin, final boolean isMuted) {
        logSession("updateVoipConfState ssrc=" + ssrc + " isJoin=" + isJoin + " isMuted=" + isMuted);
        if (sdk == null || sessionInteractor == null) {
            Log.w(TAG, "updateVoipConfState(), <mSdk> or <mLiveSessionInteractor> cannot be null!");
            return;
        }
        final JsonRequest request = new JsonRequest("JOIN_AUDIO");
        if (!isJoin) {
            request.setType("LEAVE_AUDIO");
        }
        request.setObjectId(sessionInteractor.getObjectId());
        request.setRequestId(UUID.randomUUID().toString());
        if (isJoin) {
            request.addDataItem("mute", isMuted);
            request.addDataItem("ssrc", ssrc);
        }
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String errMsg) {
                if (response.isRequestSuccess()) {
                    Log.i(TAG, "onResponse updateWithEmail myVoipStatue isMuted=" + isMuted);
                } else if (response.isRequestDone()) {
                    Log.e(TAG, "onResponse, fail to updateWithEmail my Voip state");
                }
            }
        });
    }

    /**
     * The listener is cleared after firing, so repeated leave signals from quit, end, stream left
     * or errors notify it only once until setStateListener is called again.
     */
    private void notifyVoipLeft() {
        if (stateListener != null) {
            stateListener.onStateChanged(this);
            stateListener = null;
        }
    }

    /**
     * Carries only the requested initial mute state for a join.
     */
    public static class JoinConfig {
        public boolean isMute;

        @Override
        public String toString() {
            return "isMute=" + isMute;
        }
    }

    /**
     * Holds the deferred call that the conference's ready event replays.
     */
    private interface PendingJoin {
        void onReady();
    }
}
