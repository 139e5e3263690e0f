/*
 * Runs the video part of a live session. init wires up the session, creates the camera wrapper and
 * starts a ScreenShareConference whose ready signal resumes a join that was waiting for server
 * info. joinVideo leads to startJoin, which creates the native AV provider with this object as its
 * sink, fills the config from session properties and joins. The native callbacks then set joined,
 * settle joinCallback and add, remove or update ParticipantVideoTrack entries, reporting each
 * change to the OnVideoEventListener. quitVideo and cleanup both release the tracks, the native
 * instance and the session references, so init has to run again before another join.
 */
package com.belrazo.meetsdk.video;

import android.content.Context;
import android.text.TextUtils;

import com.belrazo.binder.model.element.LiveSessionInteractor;
import com.belrazo.binder.element.ScreenShareConference;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.CameraCapture;
import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.VideoProvider;
import com.belrazo.meetsdk.VideoTrack;
import com.belrazo.meetsdk.core.SessionEvents;
import com.belrazo.meetsdk.error.SessionErrorImpl;
import com.belrazo.meetsdk.error2.ErrorMapper;
import com.belrazo.meetsdk.network.ProxySettings;
import com.belrazo.mxtp.MXNetworkProxy;
import com.belrazo.mxtracer.MXLogLevel;
import com.belrazo.mxtracer.OnNativeLogListener;
import com.belrazo.mxtracer.OnServerLogListener;
import com.belrazo.mxvideo.IAVProvider;
import com.belrazo.mxvideo.IAVProviderSink;
import com.belrazo.mxvideo.IMXAVConfig;
import com.belrazo.mxvideo.MXAVProvider;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SessionEvents handlers are empty; the work is driven by the public join and quit calls and
 * by the IAVProviderSink callbacks.
 */
public class VideoProviderImpl implements SessionEvents, VideoProviderExt, IAVProviderSink {
    private static final String TAG = "c";

    private Context context;
    private MxBinderSdk binderSdk;
    private LiveSessionInteractor sessionModel;
    private CameraCaptureImpl cameraCapture; //Local video track is managed in CameraCaptureImpl
    /**
     * Keyed by participant (roster) id. Besides remote peers, it also holds the local track under
     * the user's own id, so getVideoTracks and removeAllTracks cover that track too.
     */
    private ConcurrentHashMap<String, VideoTrack> remoteTracks;
    /**
     * Set by setSpotlightVideoTrack or by the native spotlight callback, and dropped on release.
     */
    private ParticipantVideoTrack spotlightTrack;
    /**
     * Reused on every join; fillVideoConfig overwrites its fields from session properties just
     * before the native joinVideo.
     */
    private IMXAVConfig.MXAVVideoConfConfig videoConfig = new IMXAVConfig.MXAVVideoConfConfig();
    /**
     * Set only when the native layer reports the Joined status and cleared by releaseResources.
     * While it is false, the getters return null or an empty list and the calls fail with 260.
     */
    private boolean joined = false;

    /**
     * Non-null from its creation in startJoin until releaseResources; joinVideo checks it to
     * reject a second join.
     */
    private IAVProvider videoProvider;
    private ScreenShareConference sessionManager;

    private OnVideoEventListener eventListener;
    /**
     * Held from joinVideo until the Joined status or the first native error, whichever comes
     * first, and cleared then so it runs once.
     */
    private ApiCallback<Void> joinCallback;
    private ProviderListener providerListener;

    /**
     * Deferred join, set while the server address is unknown; the session manager's ready listener
     * runs it and then clears it.
     */
    private JoinRetry joinRetry;

    private interface JoinRetry {
        void onReady();
    }

    public VideoProviderImpl(Context context) {
        this.context = context;
    }

    /**
     * Must run before joinVideo, because it creates the camera wrapper, the track map and the
     * session manager that startJoin and the native callbacks rely on.
     */
    public void init(MxBinderSdk session, LiveSessionInteractor sessionModel) {
        this.binderSdk = session;
        this.sessionModel = sessionModel;
        this.cameraCapture = new CameraCaptureImpl(this);

        remoteTracks = new ConcurrentHashMap<String, VideoTrack>();

        sessionManager = new ScreenShareConference(binderSdk, this.sessionModel.getObjectId());
        sessionManager.setOnReadyListener(new ScreenShareConference.OnReadyListener() {
            @Override
            public void onReady() {
                if (joinRetry != null) {
                    joinRetry.onReady();
                    joinRetry = null;
                }
            }
        });

        sessionManager.start();
    }

    @Override
    public CameraCapture getCameraCapture() {
        if (!joined) {
            Log.e(TAG, "Component invalid return null cameracapture!");
            return null;
        }

        return cameraCapture;
    }

    @Override
    public VideoTrack getSpotlightVideoTrack() {
        if (!joined) {
            Log.e(TAG, "Component invalid return null spotlight video track!");
            return null;
        }

        return spotlightTrack;
    }

    @Override
    public List<VideoTrack> getVideoTracks() {
        if (!joined)
        {
            Log.e(TAG, "Component invalid return empty track list!");
            return new ArrayList<VideoTrack>();
        }

        // Returns a copy, so callers can keep or change the list without touching the live map.
        return new ArrayList<>(remoteTracks.values());
    }

    /**
     * Rejects with 1282 once a native provider exists. Otherwise it stores the listener and
     * callback, which startJoin and the native callbacks use later.
     */
    public void joinVideo(OnVideoEventListener listener, ApiCallback<Void> callback) {
        Log.w(TAG, "joinVideo");

        if (videoProvider != null) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(1282));
            }
            Log.e(TAG, "Already joined video");
            return;
        }

        this.joinCallback = callback;
        this.eventListener = listener;
        startJoin();
    }

    @Override
    public void quitVideo(ApiCallback<Void> callback) {
        Log.w(TAG, "leaveVideo");

        // Only a joined provider can quit. It releases everything first, then informs the provider
        // listener, then completes the callback synchronously.
        if (!joined) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            return;
        }

        releaseResources();
        if (providerListener != null) {
            providerListener.onProviderChanged(this);
        }

        if (callback != null) {
            callback.onCompleted(null);
        }
    }

    @Override
    public void setSpotlightVideoTrack(VideoTrack track, ApiCallback<Void> callback) {
        if (!joined) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            Log.e(TAG, "Set spotlight track failed because of invalid component");
            return;
        }

        // The track must be a ParticipantVideoTrack whose sender id is in remoteTracks. For an
        // unknown id, the callback still completes and the spotlight stays unchanged.
        if (track != null) {
            ParticipantVideoTrack pTrack = (ParticipantVideoTrack) track;
            if (!remoteTracks.containsKey(pTrack.getSender().getParticipantId())) {
                Log.e(TAG, "setSpotlight, Can not find such track");
                if (callback != null) {
                    callback.onCompleted(null);
                }
                return;
            }
            videoProvider.setSpotlight(pTrack.getSender().getParticipantId());

            Log.i(TAG, "setSpotlight, Set spotlight to rosterID " + pTrack.getSender().getParticipantId());
            spotlightTrack = pTrack;
        } else {

            //Cancel the spotlight
            videoProvider.setSpotlight(null);
            Log.i(TAG, "setSpotlight, Cancle the spotlight");
            spotlightTrack = null;
        }

        if (callback != null){
            callback.onCompleted(null);
        }
    }

    @Override
    public void onAVStatusNotification(IMXAVConfig.MXAVVideoStatus status, boolean isConnect) {
        Log.i(TAG, "onAVStatusNotification, status=" + status);

        // Only the Joined status is acted on. It sets joined, completes the pending join once and
        // reports the join to the server with isConnect as the broadcast flag.
        if (IMXAVConfig.MXAVVideoStatus.kAVVideoStatusJoined == status) {
            joined = true;

            if (joinCallback != null) {
                joinCallback.onCompleted(null);
                joinCallback = null;
            }
            notifyVideoJoined(isConnect);
        }
    }

    @Override
    public void onAVStatusErrorNotification(int what, int errorCode) {
        Log.i(TAG, "onAVStatusErrorNotification, code=" + what + " codeType=" + errorCode);

        // Arguments are passed as codeType = errorCode and code = what. For example, what 31 with
        // errorCode 10 becomes 1283 for Video.
        SessionError error = ErrorMapper.toSessionError(MxSession.ComponentType.Video, errorCode, what);

        // While a join is pending, every error fails it. Afterwards only two mapped codes act:
        // 1283 fails a pending camera start, and 3 is treated as a lost connection and reported to
        // both listeners. Any other error is only logged.
        if (joinCallback != null) {
            joinCallback.onFailed(error);
            joinCallback = null;
        } else {
            if (error.getErrorCode() == 1283) {
                if (cameraCapture != null) {
                    cameraCapture.failPendingStart(what, errorCode);
                }
                return;
            }

            if (error.getErrorCode() == 3) {
                if (providerListener != null) {
                    providerListener.onProviderChanged(this);
                }

                if (eventListener != null) {
                    eventListener.onVideoDisconnected(this, error);
                }
            }
        }
    }

    @Override
    public void onAVVideoBroadcasted(int broadcasted, String rosterID) {
        Log.i(TAG, "onAVVideoBroadcasted, rosterID=" + rosterID + " broadcasted=" + broadcasted);
        if (sessionModel == null) {
            Log.w(TAG, "onAVVideoBroadcasted, mLiveSessionModel == null!");
            return;
        }

        Participant participant = sessionModel.getParticipant(rosterID);
        // An event for an unknown participant is dropped unless a track already exists under that
        // id. In that case it takes the peer path, so the existing track can still be removed or
        // refreshed.
        if (participant == null) {
            Log.w(TAG, "onAVVideoBroadcasted and participant = null");
            if (!remoteTracks.containsKey(rosterID)) {
                return;
            }
        }

        // Self events are reduced to a boolean, where 0 is off and any other value is on; peer
        // events keep the raw value.
        if (participant != null && participant.isMyself()) {
            onSelfVideoBroadcasted(0 == broadcasted ? false : true, rosterID);
        } else {
            onPeerVideoBroadcasted(broadcasted, rosterID);
        }
    }

    @Override
    public void onAVVideoBlockedStatus(boolean blocked, String rosterID) {
        Log.i(TAG, "onAVVideoBlockedStatus, rosterID=" + rosterID + " isBlocked=" + blocked);
        // Updates for ids without a track are ignored.
        if (!remoteTracks.containsKey(rosterID)) {
            Log.w(TAG, "onAVVideoBlockedStatus, Can not find the track");
            return;
        }

        ParticipantVideoTrack track = (ParticipantVideoTrack) remoteTracks.get(rosterID);
        track.setVideoStuck(blocked);

        if (eventListener != null) {
            eventListener.onVideoTrackStuckStatusChanged(this, track, blocked);
        }
    }

    @Override
    public void onAVVideoSizeChanged(int newWidth, int newHeight, String rosterID) {
        Log.i(TAG, "onAVVideoSizeChanged, rosterID=" + rosterID + " width=" + newWidth + " height=" + newHeight);
        if (!remoteTracks.containsKey(rosterID)) {
            Log.w(TAG, "onAVVideoSizeChanged, Can not find the track");
            return;
        }

        // A fresh dimension object is made per event, and the same object goes to the track and to
        // the listener.
        ParticipantVideoTrack track = (ParticipantVideoTrack) remoteTracks.get(rosterID);
        VideoTrack.VideoDimension d = new VideoTrack.VideoDimension();
        d.width = newWidth;
        d.height = newHeight;

        track.setVideoDimension(d);

        if (eventListener != null) {
            eventListener.onVideoTrackDimensionChanged(this, track, d);
        }
    }

    @Override
    public void onAVVideoActiveSpeakerChanged(String newRosterID) {
        Log.i(TAG, "onAVVideoActiveSpeakerChanged, rosterID=" + newRosterID);
        // Speaker changes alter no stored state; they are forwarded only when the speaker has a
        // track.
        if (!remoteTracks.containsKey(newRosterID)) {
            Log.w(TAG, "onAVVideoActiveSpeakerChanged, Can not find the track");
            return;
        }

        ParticipantVideoTrack track = (ParticipantVideoTrack) remoteTracks.get(newRosterID);
        if (eventListener != null) {
            eventListener.onActiveSpeakerVideoTrackChanged(this, track);
        }
    }

    @Override
    public void onAVVideoSpotlightChanged(String newSpotlightID) {
        Log.i(TAG, "onAVVideoSpotlightChanged, rosterID=" + newSpotlightID);

        ParticipantVideoTrack track = null;
        // A null id clears the spotlight. An unknown non-null id leaves the current spotlight in
        // place and notifies no one.
        if (newSpotlightID != null) {
            if (!remoteTracks.containsKey(newSpotlightID)) {
                Log.w(TAG, "onAVVideoSpotlightChanged, Can not find the track");
                return;
            }
            track = (ParticipantVideoTrack) remoteTracks.get(newSpotlightID);
        } else {
            track = null;
        }

        spotlightTrack = track;
        if (eventListener != null) {
            eventListener.onSpotlightVideoTrackChanged(this, track);
        }
    }

    @Override
    public void onAVVideoSelfVideoEnabled(boolean enabled) {
        Log.i(TAG, "onAVVideoSelfVideoEnabled, isEnabled=" + enabled);
        if (sessionModel == null) {
            Log.w(TAG, "onAVVideoSelfVideoEnabled, mLiveSessionModel == null!");
            return;
        }

        Participant participant = sessionModel.getMyself();
        // Turning on reuses the camera's existing local track, or creates one typed Local for the
        // user and puts it in the map under the user's id, replacing any entry there. Handing it
        // to the camera completes a pending switchOnCamera.
        if (enabled) {
            ParticipantVideoTrack track = (ParticipantVideoTrack) cameraCapture.getLocalVideoTrack();
            if (track == null) {
                track = new ParticipantVideoTrack(this);
                track.setType(VideoTrack.VideoTrackType.Local);
                track.setSender(participant);
                if (remoteTracks.containsKey(participant.getParticipantId())) {
                    remoteTracks.remove(participant.getParticipantId());
                }

                remoteTracks.put(participant.getParticipantId(), track);
            }

            cameraCapture.setLocalVideoTrack(track);

            if (eventListener != null) {
                Log.i(TAG, "onAVVideoSelfVideoEnabled, onVideoTrackAdded rosterID=" + participant.getParticipantId());
                eventListener.onVideoTrackAdded(this, track);
            }

            // The local track starts out stuck; onSelfVideoBroadcasted clears the flag once the
            // native side reports the user's video as broadcast.
            track.setVideoStuck(true);
            if (eventListener != null) {
                Log.i(TAG, "onAVVideoSelfVideoEnabled, onVideoBlockStatusChanged - isBlocked=true rosterID=" + participant.getParticipantId());
                eventListener.onVideoTrackStuckStatusChanged(this, track, true);
            }
        } else {
            // Turning off without a local track is only logged. Otherwise the camera's track is
            // cleared first, which completes a pending switchOffCamera. The map entry is removed,
            // reported and cleaned up only if it is present.
            if (cameraCapture.getLocalVideoTrack() == null) {
                Log.e(TAG, "onAVVideoSelfVideoEnabled, local track is null");
                return;
            }

            ParticipantVideoTrack track = (ParticipantVideoTrack) cameraCapture.getLocalVideoTrack();
            cameraCapture.setLocalVideoTrack(null);

            if (remoteTracks.containsKey(participant.getParticipantId())) {
                remoteTracks.remove(participant.getParticipantId());
                if (eventListener != null) {
                    Log.i(TAG, "onAVVideoSelfVideoEnabled, onVideoTrackRemoved rosterID=" + participant.getParticipantId());
                    eventListener.onVideoTrackRemoved(this, track);
                }

                track.cleanup();
            }
        }
    }

    public IAVProvider getAVProvider()
    {
        return videoProvider;
    }

    public void setProviderListener(ProviderListener pl)
    {
        providerListener = pl;
    }

    public void cleanup() {
        Log.i(TAG, "cleanup");
        releaseResources();
    }

    /**
     * Runs from joinVideo and again from the deferred retry. Any failure before the native
     * joinVideo fails and clears joinCallback with 261.
     */
    private void startJoin()
    {
        // Server info not available yet: retry once the session manager reports ready
        if (isServerInfoMissing()) {
            // Only one retry object is kept, so repeated calls while waiting don't stack retries.
            if (joinRetry == null) {
                joinRetry = new JoinRetry() {
                    @Override
                    public void onReady() {
                        startJoin();
                    }
                };
            }

            return;
        }

        // The native instance is created once and kept until release. This object is registered as
        // its sink, so the onAV* callbacks receive the results.
        if (videoProvider == null) {
            logVideoEvent("joinVideoImp need initialize Video Module");

            try {
                boolean result = MXAVProvider.createInst(context, this);
                // A false result or an exception leaves videoProvider null, so a later joinVideo
                // is not rejected as already joined.
                if (!result) {
                    if (joinCallback != null) {
                        joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(261));
                        joinCallback = null;
                    }
                    return;
                }

                videoProvider = MXAVProvider.getInst();
                videoProvider.setOnServerLogListener(new OnServerLogListener() {
                    @Override
                    public void onOutputServerLog(int level, String log) {
                        logVideoEvent(log);
                    }
                });

                // The native level is set to Info; the listener maps Info, Warn and Error onto
                // Log.d, Log.w and Log.e and drops any other level.
                videoProvider.setNativeLogLevel(MXLogLevel.Info);
                videoProvider.setOnNativeLogListener(new OnNativeLogListener() {
                    @Override
                    public void onOutputLocalLog(MXLogLevel level, String log) {
                        switch (level) {
                            case Info:
                                Log.d("MXVideo_JNI", log);
                                break;
                            case Warn:
                                Log.w("MXVideo_JNI", log);
                                break;
                            case Error:
                                Log.e("MXVideo_JNI", log);
                                break;
                            default:
                                break;
                        }

                    }
                });
            } catch (Exception e) {
                videoProvider = null;
                e.printStackTrace();
                if (joinCallback != null) {
                    joinCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(261));
                    joinCallback = null;
                }

                return;
            }
        }

        logVideoEvent("joinVideoImp get configuration");
        fillVideoConfig();
        logVideoEvent("joinVideoImp start joinVideo");
        MXNetworkProxy proxy = null;
        // A proxy is passed only when one is configured with a non-empty host, and then every
        // field is copied into the native proxy type; otherwise joinVideo receives null.
        if(ProxySettings.getInstance().getProxy() != null && !TextUtils.isEmpty(ProxySettings.getInstance().getProxy().proxy)
                ){
            proxy = new MXNetworkProxy();
            proxy.proxy = ProxySettings.getInstance().getProxy().proxy;
            proxy.port = ProxySettings.getInstance().getProxy().port;
            proxy.authorization = ProxySettings.getInstance().getProxy().authorization;
            proxy.name = ProxySettings.getInstance().getProxy().name;
            proxy.pass = ProxySettings.getInstance().getProxy().pass;
            proxy.httpEnabled = ProxySettings.getInstance().getProxy().httpEnabled;
            proxy.httpsEnabled = ProxySettings.getInstance().getProxy().httpsEnabled;
            proxy.socket5Enabled = ProxySettings.getInstance().getProxy().socket5Enabled;
        }
        videoProvider.joinVideo(videoConfig, proxy);
    }

    /**
     * Removing from a ConcurrentHashMap while iterating its key set does not throw. Each track is
     * reported as removed and cleaned up. If the user's own track is among them, the camera
     * wrapper's track is cleared and the wrapper is asked to stop.
     */
    private void removeAllTracks()
    {
        for(String rosterID : remoteTracks.keySet())
        {
            ParticipantVideoTrack track = (ParticipantVideoTrack) remoteTracks.get(rosterID);
            remoteTracks.remove(rosterID);
            if (track != null) {
                if (track.getSender().isMyself() && cameraCapture.getLocalVideoTrack() != null) {
                    cameraCapture.setLocalVideoTrack(null);
                    cameraCapture.switchOffCamera(null);
                }

                if(eventListener != null){
                    eventListener.onVideoTrackRemoved(this, track);
                }

                track.cleanup();
            }
        }

        remoteTracks.clear();
    }

    /**
     * Order matters. joined is cleared first, so the getters stop exposing state. Tracks are
     * removed while cameraCapture still exists. The LEAVE_VIDEO notice is sent while sessionModel
     * and binderSdk are still set, because notifyVideoLeft reads both. Only then are those
     * references dropped, after which logVideoEvent falls back to the local log.
     */
    private void releaseResources() {
        logVideoEvent("leaveVideoImp");

        joined = false;

        if (sessionManager != null) {
            sessionManager.cleanup();
            sessionManager = null;
        }

        removeAllTracks();

        if (cameraCapture != null) {
            cameraCapture = null;
        }

        if (spotlightTrack != null) {
            spotlightTrack = null;
        }

        if (videoProvider != null) {
            // Send leave video status to service
            notifyVideoLeft();
            videoProvider.leaveVideo();

            MXAVProvider.releaseInst();
            videoProvider = null;
        }

        // Clear all references
        sessionModel = null;
        binderSdk = null;
    }

    /**
     * Sends LEAVE_VIDEO for the session object with a fresh random request id. The response is
     * only logged, and a failure is logged only once the request is done without success.
     */
    private void notifyVideoLeft() {
        JsonRequest request = new JsonRequest("LEAVE_VIDEO");
        request.setObjectId(sessionModel.getObjectId());
        request.setRequestId(UUID.randomUUID().toString());
        if (binderSdk != null) {
            binderSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
                @Override
                public void onResponse(JsonResponse response, String extra) {
                    if (response.isRequestSuccess()) {
                        logVideoEvent("notifyVideoLeftStatus successfully");
                        Log.i(TAG, "notifyVideoLeftStatus, notifyVideoLeftStatus successfully!");
                    } else if (response.isRequestDone()) {
                        logVideoEvent("notifyVideoLeftStatus failed");
                        Log.e(TAG, "notifyVideoLeftStatus, fail to notifyVideoLeftStatus...");
                    }
                }
            });
        }
    }

    /**
     * Reports the join, or a change in the user's broadcast state, to the server as JOIN_VIDEO
     * with a broadcast flag. It is skipped once the session model is gone.
     */
    private void notifyVideoJoined(boolean isConnect) {
        logVideoEvent("notifyVideoJoinedStatus broadcasted=" + isConnect);
        if (sessionModel == null) {
            Log.w(TAG, "notifyVideoJoinedStatus, mLiveSessionModel == null!");
            return;
        }

        JsonRequest request = new JsonRequest("JOIN_VIDEO");
        request.setObjectId(sessionModel.getObjectId());
        request.setRequestId(UUID.randomUUID().toString());
        request.addDataItem("broadcast", isConnect);
        if (binderSdk != null) {
            binderSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
                @Override
                public void onResponse(JsonResponse response, String extra) {
                    if (response.isRequestSuccess()) {
                        Log.i(TAG, "notifyVideoJoinedStatus, notifyVideoJoinedStatus successfully!");
                    } else if (response.isRequestDone()) {
                        Log.e(TAG, "notifyVideoJoinedStatus, fail to notifyVideoJoinedStatus...");
                    }
                }
            });
        }
    }

    /**
     * The session's video_conf_address property decides readiness: a null or empty value means not
     * ready. It reads binderSdk and sessionModel, so init must have run and release must not have.
     */
    private boolean isServerInfoMissing() {
        String serverAddress = binderSdk.getPropertyStringValue(sessionModel.getObjectId(), "", "video_conf_address");
        logVideoEvent("serverInfoNotReady and serverAddress is " + serverAddress);
        Log.i(TAG, "serverInfoNotReady and serverAddress is " + serverAddress);
        return TextUtils.isEmpty(serverAddress);
    }

    /**
     * All values come from properties of the session object, and the two ports are read as long
     * and narrowed to int. isBroadcast is always false here, and quality keeps whatever value the
     * config already holds.
     */
    private void fillVideoConfig() {
        videoConfig.meetId = binderSdk.getPropertyStringValue(sessionModel.getObjectId(), "", "video_conf_id");
        String serverUrl = binderSdk.getPropertyStringValue(sessionModel.getObjectId(), "", "video_conf_server_url");
        logVideoEvent("Video server url: " + serverUrl);
        videoConfig.serverUrl = serverUrl;
        videoConfig.serverAddr = binderSdk.getPropertyStringValue(sessionModel.getObjectId(), "", "video_conf_address");
        videoConfig.token = binderSdk.getPropertyStringValue(sessionModel.getObjectId(), "", "video_conf_token");
        videoConfig.rosterId = sessionModel.getMyself().getParticipantId();
        videoConfig.udpPort = (int) binderSdk.getPropertyLongValue(sessionModel.getObjectId(), "", "video_udp_port");
        videoConfig.tcpPort = (int) binderSdk.getPropertyLongValue(sessionModel.getObjectId(), "", "video_tcp_port");
        videoConfig.isBroadcast = false;
        videoConfig.isPresenter = binderSdk.getPropertyBoolValue(sessionModel.getObjectId(), "", "is_presenter");

        logVideoEvent("queryVideoConfConfig meetID=" + videoConfig.meetId +
                " serverAddr=" + videoConfig.serverAddr +
                " quality=" + videoConfig.quality +
                " isBroadCast=" + videoConfig.isBroadcast +
                " isPresenter=" + videoConfig.isPresenter +
                " rosterId=" + videoConfig.rosterId);
    }

    /**
     * Writes to the server log while a session model exists, and to a local warning otherwise, for
     * example after releaseResources.
     */
    public void logVideoEvent(String log) {
        if (sessionModel == null) {
            Log.w("ClientToServerLog", log);
        } else {
            sessionModel.logToServer("MxVideoProviderImpl", log);
        }
    }

    /**
     * Clears the stuck flag on the local track only when the video is now broadcast; the server is
     * told the new state either way.
     */
    private void onSelfVideoBroadcasted(boolean isConnect, final String rosterID) {
        logVideoEvent("onAVSelfVideoBroadcasted broadcasted=" + isConnect);
        if (cameraCapture.getLocalVideoTrack() != null && isConnect) {
            ParticipantVideoTrack track = (ParticipantVideoTrack) cameraCapture.getLocalVideoTrack();
            track.setVideoStuck(false);
            if (eventListener != null) {
                Log.i(TAG, "onAVSelfVideoBroadcasted, onVideoBlockStatusChanged isBlocked=false");
                eventListener.onVideoTrackStuckStatusChanged(this, track, false);
            }
        }

        notifyVideoJoined(isConnect);
    }

    private void onPeerVideoBroadcasted(final int broadcasted, final String rosterID) {
        logVideoEvent("onAVPeerVideoBroadcasted broadcasted=" + broadcasted + " rosterId=" + rosterID);

        if (sessionModel == null) {
            Log.w(TAG, "onAVPeerVideoBroadcasted, mLiveSessionModel == null!");
            return;
        }

        // 1 adds a Remote track if none exists. 0 removes, reports and cleans up an existing
        // track. 2 asks an existing track to request video again. Any other value is ignored.
        if (broadcasted == 1) {
            if (!remoteTracks.containsKey(rosterID)) {
                ParticipantVideoTrack track = new ParticipantVideoTrack(this);
                track.setType(VideoTrack.VideoTrackType.Remote);
                track.setSender(sessionModel.getParticipant(rosterID));

                remoteTracks.put(rosterID, track);

                if (eventListener != null) {
                    Log.i(TAG, "onAVPeerVideoBroadcasted, onVideoTrackAdded rosterID=" + rosterID);
                    eventListener.onVideoTrackAdded(this, track);
                }
            }
        } else if (broadcasted == 0) {
            if (remoteTracks.containsKey(rosterID)) {
                ParticipantVideoTrack track = (ParticipantVideoTrack) remoteTracks.get(rosterID);
                remoteTracks.remove(rosterID);
                if (eventListener != null) {
                    Log.i(TAG, "onAVPeerVideoBroadcasted, onVideoTrackRemoved rosterID=" + rosterID);
                    eventListener.onVideoTrackRemoved(this, track);
                }

                track.cleanup();
            }
        } else if (broadcasted == 2) {
            if (remoteTracks.containsKey(rosterID)) {
                ParticipantVideoTrack track = (ParticipantVideoTrack) remoteTracks.get(rosterID);
                track.reRequestVideos();
            }
        }
    }

    /**
     * CameraCaptureImpl checks this before every camera call and getter.
     */
    public boolean isJoined() {
        return joined;
    }

    /**
     * Session connection events are accepted but trigger no video action.
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onError() {

    }
}
