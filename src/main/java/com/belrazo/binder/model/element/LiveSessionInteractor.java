package com.belrazo.binder.model.element;

import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.sync.entity.RosterParticipant;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.core.SessionModels.MeetSessionConfig;
import com.belrazo.meetsdk.screenshare.ScreenShareSession.ShareState;

import java.util.List;

/**
 * The client side of one live meet on the binder: start or join it, leave or end it, its roster,
 * pages and sharing state. LiveSessionInteractorImpl does the work; the default methods give the
 * names the session components call it by.
 */
public interface LiveSessionInteractor extends AsyncResult {

    /**
     * Meet events, as the interactor reports them.
     */
    interface SessionCallback {
        void onSessionTimeElapsed(long timeInSeconds);

        void onSessionUpdated();

        void onSessionExpired();

        void onSessionEnded();

        void onDisconnected();

        void onReconnected();

        void onReconnectingTimeout();

        void onRecordStateChanged(int status);
    }

    /**
     * Roster and presenter events, as the interactor reports them.
     */
    interface RosterCallback {
        void onRosterEntered(Participant participant);

        void onRosterUpdated(Participant participant);

        void onRosterLeft(Participant participant);

        void onPresenterGranted();

        void onPresenterRevoked();
    }

    interface ComponentCallback {
        void onComponentStarted(MxSession.ComponentType componentType);
    }

    /**
     * File and page changes of the meet's binder.
     */
    interface PageCallback {
        void onFileAdded(FileItem fileItem);

        void onFileRemoved(FileItem fileItem);

        void onPageAdded(Page page);

        void onPageRemoved(Page page);

        void onFileUpdated(FileItem fileItem);
    }

    /**
     * Session events as the session object takes them.
     */
    interface SessionEventListener extends SessionCallback, ComponentCallback {
        void onSessionDisconnected();

        void onSessionReconnected();

        void onSessionReconnectTimeout();

        void onRecordingStateChanged(int state);

        void notifyComponentStarted(MxSession.ComponentType componentType);

        @Override
        default void onDisconnected() {
            onSessionDisconnected();
        }

        @Override
        default void onReconnected() {
            onSessionReconnected();
        }

        @Override
        default void onReconnectingTimeout() {
            onSessionReconnectTimeout();
        }

        @Override
        default void onRecordStateChanged(int status) {
            onRecordingStateChanged(status);
        }

        @Override
        default void onComponentStarted(MxSession.ComponentType componentType) {
            notifyComponentStarted(componentType);
        }
    }

    /**
     * Roster events as the session object takes them.
     */
    interface RosterListener extends RosterCallback {
        void onParticipantJoined(Participant participant);

        void onParticipantUpdated(Participant participant);

        void onParticipantLeft(Participant participant);

        @Override
        default void onRosterEntered(Participant participant) {
            onParticipantJoined(participant);
        }

        @Override
        default void onRosterUpdated(Participant participant) {
            onParticipantUpdated(participant);
        }

        @Override
        default void onRosterLeft(Participant participant) {
            onParticipantLeft(participant);
        }
    }

    /**
     * Presenter events as the session object takes them: changed when this client became
     * presenter, switched when the role went to someone else.
     */
    interface PresenterListener extends RosterCallback {
        void onPresenterChanged();

        void onPresenterSwitched();

        @Override
        default void onPresenterGranted() {
            onPresenterChanged();
        }

        @Override
        default void onPresenterRevoked() {
            onPresenterSwitched();
        }
    }

    /**
     * File and page changes as file presenting takes them.
     */
    interface SessionListener extends PageCallback {
        void onFileCreated(FileItem fileItem);

        void onFileDeleted(FileItem fileItem);

        void onPageCreated(Page page);

        void onPageDeleted(Page page);

        void onFileConvertFailed(FileItem fileItem);

        @Override
        default void onFileAdded(FileItem fileItem) {
            onFileCreated(fileItem);
        }

        @Override
        default void onFileRemoved(FileItem fileItem) {
            onFileDeleted(fileItem);
        }

        @Override
        default void onPageAdded(Page page) {
            onPageCreated(page);
        }

        @Override
        default void onPageRemoved(Page page) {
            onPageDeleted(page);
        }

        // The interactor reports a file update only when its conversion failed.
        @Override
        default void onFileUpdated(FileItem fileItem) {
            onFileConvertFailed(fileItem);
        }
    }

    /**
     * File and page changes as the meet pager takes them.
     */
    interface Listener extends PageCallback {
        void onFileCreated(FileItem fileItem);

        void onFileDeleted(FileItem fileItem);

        void onFileChanged(FileItem fileItem);

        void onPageCreated(Page page);

        void onPageDeleted(Page page);

        @Override
        default void onFileAdded(FileItem fileItem) {
            onFileCreated(fileItem);
        }

        @Override
        default void onFileRemoved(FileItem fileItem) {
            onFileDeleted(fileItem);
        }

        @Override
        default void onPageAdded(Page page) {
            onPageCreated(page);
        }

        @Override
        default void onPageRemoved(Page page) {
            onPageDeleted(page);
        }

        @Override
        default void onFileUpdated(FileItem fileItem) {
            onFileChanged(fileItem);
        }
    }

    void init(MxBinderSdk sdk, SessionCallback sessionCallback, RosterCallback rosterCallback);

    void cleanup();

    void startMeet(MeetSessionConfig config, Callback2<String> callback);

    void joinMeet(String sessionId, String myRosterName, Callback2<String> callback);

    void leaveMeet(Callback2<Boolean> callback);

    void endMeet(Callback2<Boolean> callback);

    void switchToPage(String pageId, Callback2<Void> callback);

    void setPresenter(boolean grabOnIdle, Callback2<Boolean> callback);

    boolean isPresenter2();

    Participant getParticipantByUserId(long userId);

    Participant getParticipantById(String id);

    Page getSharingPage();

    Page getPageById(String pageId);

    int getRecordingStatus();

    void fetchRecordingUrl(Callback2<String> callback);

    Participant getMyRoster();

    List<Participant> getParticipants();

    String getSessionId();

    String getBinderId();

    void stopPageSharing(Callback2<Void> callback);

    boolean isSharingPageOpened();

    boolean hasVideoOn();

    boolean hasVoipOrCallIn();

    boolean isChatStarted();

    boolean isSharingPage();

    void setScreenShareState(ShareState state, Callback2<Void> callback);

    void stopScreenSharing(Callback2<Void> callback);

    List<PageItem> getPages();

    void deleteFiles(Callback2<Void> callback);

    void addPageListener(PageCallback listener);

    void removePageListener(PageCallback listener);

    void postServerLog(String tag, String message);

    void setComponentListener(ComponentCallback listener);

    default void setListener(ComponentCallback listener) {
        setComponentListener(listener);
    }

    default void addListener(Listener listener) {
        addPageListener(listener);
    }

    default void addSessionListener(SessionListener listener) {
        addPageListener(listener);
    }

    default void removeSessionListener(SessionListener listener) {
        removePageListener(listener);
    }

    /**
     * The meet's binder id, which is the object id of its requests and properties.
     */
    default String getObjectId() {
        return getBinderId();
    }

    default Participant getSelfParticipant() {
        return getMyRoster();
    }

    default Participant getMyself() {
        return getMyRoster();
    }

    default Participant getLocalParticipant() {
        return getMyRoster();
    }

    default Participant getParticipant(String participantId) {
        return getParticipantById(participantId);
    }

    /**
     * The participant whose audio stream has this ssrc, or null.
     */
    default Participant getParticipantBySsrc(long ssrc) {
        for (Participant participant : getParticipants()) {
            if (participant instanceof RosterParticipant && ((RosterParticipant) participant).getSsrc() == ssrc) {
                return participant;
            }
        }
        return null;
    }

    default boolean isPresenter() {
        return isPresenter2();
    }

    default void requestPresenter(boolean grabOnIdle, Callback2<Boolean> callback) {
        setPresenter(grabOnIdle, callback);
    }

    default void becomePresenter(boolean grabOnIdle, Callback2<Boolean> callback) {
        setPresenter(grabOnIdle, callback);
    }

    default Page getCurrentPage() {
        return getSharingPage();
    }

    default Page getPage(String pageId) {
        return getPageById(pageId);
    }

    default void setShareStatus(ShareState state, Callback2<Void> callback) {
        setScreenShareState(state, callback);
    }

    default void clearSharingStatus(Callback2<Void> callback) {
        stopScreenSharing(callback);
    }

    default void stopSharing(Callback2<Void> callback) {
        stopPageSharing(callback);
    }

    default void deleteAllFiles(Callback2<Void> callback) {
        deleteFiles(callback);
    }

    default void log(String tag, String message) {
        postServerLog(tag, message);
    }

    default void logEvent(String tag, String message) {
        postServerLog(tag, message);
    }

    default void logToServer(String tag, String message) {
        postServerLog(tag, message);
    }
}
