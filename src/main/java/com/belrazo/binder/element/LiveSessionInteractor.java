/*
 * Declares what a live meeting session exposes to the binder element layer: starting it with an
 * MxBinderSdk plus meeting and participant listeners, reading the current page and its items,
 * looking up participants, querying and toggling audio and video, and leaving, ending, inviting or
 * stopping a recording. Operations that finish later take a Callback2 and report through it, while
 * plain getters return state directly. Four nested listener interfaces carry events back: item,
 * component, meeting and participant changes.
 */
package com.belrazo.binder.element;

import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.core.SessionModels.MeetSessionConfig;
import com.belrazo.meetsdk.screenshare.ScreenShareSession.ShareState;

import java.util.List;

public interface LiveSessionInteractor extends AsyncResult {
    void start(MxBinderSdk binderSdk, LiveSessionInteractor.MeetingListener listener, LiveSessionInteractor.ParticipantListener participantListener);
    void close();

    Page getCurrentPage();
    Page findPage(String page);
    List<PageItem> getItems();

    /**
     * Item listeners have both add and remove, but component listeners only have an add method
     * here, so a ComponentListener cannot be removed through this interface.
     */
    void addItemListener(LiveSessionInteractor.ItemListener listener);
    void removeItemListener(LiveSessionInteractor.ItemListener listener);
    void addComponentListener(LiveSessionInteractor.ComponentListener listener);

    String getSessionId();
    String getBinderId();
    Participant getLocalParticipant();
    Participant findParticipantByName(String name);
    Participant findParticipant(long id);

    void sendChatMessage(String message, String receiverId, Callback2<String> callback);

    boolean isAudioMuted();
    void queryAudio(Callback2<Boolean> callback);
    void setAudioMuted(boolean muted, Callback2<Boolean> callback);
    void queryVideo(Callback2<Boolean> callback);
    boolean isVideoMuted();
    boolean isHost();
    boolean isConnected();
    boolean isRecording();

    void leaveSession(Callback2<Void> callback);
    void endSession(Callback2<Void> callback);
    void requestJoinToken(MeetSessionConfig config, Callback2<String> callback);
    void requestSessionKey(Callback2<String> callback);

    void sendMessage(ShareState extraData, Callback2<Void> callback);
    void inviteUser(String userId, Callback2<Void> callback);
    void setTitle(String title, String desc);

    int getParticipantCount();
    List<Participant> getParticipants();

    boolean isScreenSharing();
    void stopRecording(Callback2<Void> callback);

    /**
     * Files and pages each get add and remove callbacks, but only files have an update callback.
     */
    public interface ItemListener {
        void onFileAdded(FileItem fileItem);
        void onPageAdded(Page page);

        void onFileRemoved(FileItem fileItem);
        void onPageRemoved(Page page);

        void onFileUpdated(FileItem fileItem);
    }

    interface ComponentListener {
        void onComponentChanged(MxSession.ComponentType componentType);
    }

    interface MeetingListener {
        void onJoined();
        void onLeft();

        void onStatusChanged(int status);
        void onDurationChanged(long duration);

        void onRecordingStarted();
        void onRecordingStopped();

        void onAudioMuted();
        void onVideoMuted();
    }

    interface ParticipantListener {
        void onParticipantUpdated(Participant participant);
        void onParticipantJoined(Participant participants);
        void onParticipantLeft(Participant participant);
        void onSessionStarted();
        void onSessionEnded();
    }
}
