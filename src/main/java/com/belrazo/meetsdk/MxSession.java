package com.belrazo.meetsdk;

import android.app.Application;

import com.belrazo.meetsdk.core.SessionManager2;

import java.util.List;

/**
 * A meeting session. The static methods set the SDK up and join a session; the instance given to
 * the join callback is then used to join the session's audio, video, chat and sharing parts and
 * to manage its participants. Every method must be called on the main thread.
 */
public abstract class MxSession {

    public enum ComponentType {
        Audio,
        Video,
        ScreenShare,
        FilePresenting,
        Chat
    }

    public enum RecordingStatus {
        None,
        Started,
        Paused
    }

    /**
     * A session whose end or leave did not reach the server; kept so it can be ended later.
     */
    public static class GhostSession {
        public final boolean isEnd;
        public final long time;
        public final String sessionId;

        public GhostSession(boolean isEnd, long time, String sessionId) {
            this.isEnd = isEnd;
            this.time = time;
            this.sessionId = sessionId;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof GhostSession)) {
                return false;
            }
            GhostSession other = (GhostSession) o;
            return isEnd == other.isEnd
                    && (sessionId == null ? other.sessionId == null : sessionId.equals(other.sessionId));
        }

        @Override
        public int hashCode() {
            return (sessionId == null ? 0 : sessionId.hashCode()) * 31 + (isEnd ? 1 : 0);
        }

        @Override
        public String toString() {
            return "[sessionId=" + sessionId + " isEnd=" + isEnd + " time=" + time + "]";
        }
    }

    /**
     * A telephone number to call in to the session's audio, with where it is.
     */
    public static class PhoneNumberInfo {
        public String number;
        public String location;
    }

    public interface OnSessionEventListener {
        void onSessionStartReconnecting(MxSession session);

        void onSessionReconnected(MxSession session);

        void onSessionReconnectTimeout(MxSession session);

        void onComponentStarted(MxSession session, ComponentType component);

        void onParticipantJoined(MxSession session, Participant participant);

        void onParticipantUpdated(MxSession session, Participant participant);

        void onParticipantLeft(MxSession session, Participant participant);

        void onRecordingStatusChanged(MxSession session, RecordingStatus status);

        void onSessionEnded(MxSession session);
    }

    /**
     * Must run once, on the main thread, before any join.
     */
    public static void initialize(Application application) throws Exception {
        SessionManager2.assertMainThread();
        SessionManager2.getInstance().initialize(application);
    }

    /**
     * Logs in to domainUrl as uniqueId of the client's org and joins the session sessionId, or
     * starts a new session when sessionId is empty.
     */
    public static void joinSessionWithUniqueId(String sessionId, String clientId, String clientSecret,
                                               String orgId, String uniqueId, String domainUrl,
                                               OnSessionEventListener listener,
                                               ApiCallback<MxSession> callback) throws Exception {
        SessionManager2.assertMainThread();
        SessionManager2.getInstance().joinWithUniqueId(sessionId, clientId, clientSecret, orgId,
                uniqueId, domainUrl, listener, callback);
    }

    public static void joinSessionWithAccessToken(String sessionId, String accessToken, String domainUrl,
                                                  OnSessionEventListener listener,
                                                  ApiCallback<MxSession> callback) throws Exception {
        SessionManager2.assertMainThread();
        SessionManager2.getInstance().joinSessionWithAccessToken(sessionId, accessToken, domainUrl,
                listener, callback);
    }

    public static void joinSessionAsAnonymousUser(String sessionId, String domainUrl,
                                                  OnSessionEventListener listener,
                                                  ApiCallback<MxSession> callback) throws Exception {
        SessionManager2.assertMainThread();
        SessionManager2.getInstance().joinSessionAsAnonymousUser(sessionId, domainUrl, listener, callback);
    }

    public abstract void joinChat(ChatProvider.OnChatEventListener listener, ApiCallback<ChatProvider> callback) throws Exception;

    public abstract void joinAudioWithVoip(boolean isMute, VoipProvider.OnVoipEventListener listener, ApiCallback<VoipProvider> callback) throws Exception;

    public abstract void joinVideo(VideoProvider.OnVideoEventListener listener, ApiCallback<VideoProvider> callback) throws Exception;

    public abstract void startScreenShare(ScreenShareProvider.OnScreenShareEventListener listener, ApiCallback<ScreenShareProvider> callback) throws Exception;

    public abstract void joinScreenShare(ScreenShareProvider.OnScreenShareEventListener listener, ApiCallback<ScreenShareProvider> callback) throws Exception;

    public abstract void joinFilePresenting(FilePresentingProvider.OnFilePresentingEventListener listener, ApiCallback<FilePresentingProvider> callback) throws Exception;

    public abstract void mutePeers(List<Participant> participants, ApiCallback<Void> callback);

    public abstract void unmutePeers(List<Participant> participants, ApiCallback<Void> callback);

    public abstract void muteAllPeers(ApiCallback<Void> callback);

    public abstract void setParticipantTag(Participant participant, int tag, ApiCallback<Void> callback);

    public abstract void startRecording(ApiCallback<String> callback);

    public abstract void pauseRecording(ApiCallback<Void> callback);

    public abstract void resumeRecording(ApiCallback<Void> callback);

    public abstract RecordingStatus getRecordingStatus();

    /**
     * Leaves the session; it goes on for the others.
     */
    public abstract void quitSession(ApiCallback<Void> callback);

    /**
     * Ends the session for everyone.
     */
    public abstract void forceEndSession(ApiCallback<Void> callback);

    public abstract String getVersion();

    public abstract String getSessionId();

    public abstract List<Participant> getParticipants();

    public abstract Participant getMyself();

    public abstract boolean isComponentStarted(ComponentType componentType);

    public abstract List<PhoneNumberInfo> getTelephonyCallinNumbers();
}
