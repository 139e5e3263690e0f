/*
 * Follows one binder's meet session through the SDK subscription channel and passes its state and
 * event records to listener slots for meet, audio, video, document share, page share, connection
 * and recording. subscribeEvents sends a long SUBSCRIBE_BOARD request, and handleSubscribedData
 * matches each event name to the slot that is set. The second group of interfaces and setters
 * wraps other listener shapes in adapters that fill those same slots, so each setter replaces
 * whatever an earlier one put there. release unregisters, sends UNSUBSCRIBE_BOARD and empties
 * every slot.
 */
package com.belrazo.binder.element;

import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.MxBinderSdk.OnResponseListener;
import com.belrazo.isdk.MxBinderSdk.OnSubscribeListener;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.protocol.JsonResponseData;
import com.belrazo.util.Log;

import java.util.List;
import java.util.UUID;

public class ScreenShareConference {
    private MxBinderSdk sdk;
    /**
     * Id of the live subscription. subscribeEvents sets it and unsubscribeEvents clears it, and
     * release checks it for null to decide whether there is anything to unsubscribe.
     */
    private String requestId;
    /**
     * Binder id given at construction. It is the object id of the subscribe and unsubscribe
     * requests and the key of the presenter property lookup.
     */
    private String binderId;
    private static String TAG = "g";

    /**
     * Fed by handleSubscribedData. onUpToDate comes from MEET_STATE_UPTODATE or a successful reply
     * without data. onConferenceReady comes from telephony ready and from the audio, video and
     * document share start events. onEventReceived comes from MEET_TIMEOUT and MEET_EXPIRED, and
     * onEnded from MEET_ENDED or a failed reply.
     */
    public interface MeetListener
    {
        /**
         *  Board upto date.
         */
        void onUpToDate();
        void onElapsedTime(long seconds);
        void onConferenceReady();
        void onEventReceived();
        void onEnded();
        void onPresenterChanged();
        void onHostChanged();
    }

    public interface VideoListener
    {
        void onVideoStarted();
    }

    /**
     * Each method matches one MEET_AUDIO event: the conference started, updated or ended, or audio
     * muted or unmuted by the host.
     */
    public interface AudioListener
    {
        void onAudioStarted();
        void onAudioUpdated();
        void onAudioEnded();
        void onAudioMuted();
        void onAudioUnmuted();
    }

    /**
     * Started, updated and ended come from the MEET_DS_CONF events. Paused, resumed and the two
     * page calls come from the status field of MEET_DS_STATUS_UPDATED, and onPageHidden also gets
     * null when page sharing stops.
     */
    public interface DocumentShareListener
    {
        void onDocumentShareStarted();
        void onDocumentShareUpdated();
        void onDocumentShareEnded();
        void onDocumentSharePaused();
        void onDocumentShareResumed();
        void onPageHidden(String page);
        void onPageShown(String page);
    }

    /**
     * Called for the page sharing switch and stop events and for the laser pointer move and clear
     * events, with the page id and coordinates read straight from the event.
     */
    public interface ShareListener {
        void onPageSharingSwitched();
        void onPageSharingStopped();
        void onLaserPointCleared(String page);
        void onLaserPointMoved(String page, long px, long py);
    }

    /**
     * onTimeout is followed by a meet listener onEventReceived for the same event, because the
     * MEET_TIMEOUT case falls into the MEET_EXPIRED case.
     */
    public interface ConnectionListener
    {
        void onTimeout();
        void onDisconnected();
        void onReconnected();
    }

    /**
     * status is the event's status field, passed on unchanged.
     */
    public interface RecordingListener
    {
        void onRecordingUpdate(final int status);
    }

    private MeetListener meetListener;
    private VideoListener videoListener;
    private AudioListener audioListener;
    private DocumentShareListener documentShareListener;
    private ShareListener shareListener;
    private ConnectionListener connectionListener;

    private RecordingListener recordingListener;

    /**
     * Creating the object sends nothing; events flow only after start or subscribeEvents.
     */
    public ScreenShareConference(MxBinderSdk sdk, String binderId) {
        Log.w(TAG, "binderId = " + binderId + " this=" + this);
        this.sdk = sdk;
        this.binderId = binderId;
    }

    /**
     * The slots are emptied after unsubscribing. A second call finds requestId null and only
     * clears slots that are already empty.
     */
    public void release()
    {
        Log.w(TAG, "cleanup mReqIdSubscribed=" + requestId);
        if (requestId != null)   unsubscribeEvents();
        audioListener = null;
        documentShareListener = null;
        meetListener = null;
        connectionListener = null;
        shareListener = null;
        recordingListener = null;
        videoListener = null;
    }

    public void setMeetListener(MeetListener meetListener) {
        this.meetListener = meetListener;
    }
    public void setAudioListener(AudioListener audioListener) {
        this.audioListener = audioListener;
    }
    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }
    public void setDocumentShareListener(DocumentShareListener documentShareListener) { this.documentShareListener = documentShareListener; }
    public void setShareListener(ShareListener shareListener) {
        Log.d(TAG, "setOnDocumentShareEventCallback listener=" + shareListener);

        this.shareListener = shareListener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }
    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    /**
     * Listener slots are read as each event arrives, not at subscription time, so setters called
     * after this still take effect. Each call makes a new request id and registers a new listener,
     * and release unregisters only the id stored last, so call this once per subscription.
     */
    public void subscribeEvents() {
        Log.d(TAG, "subscribeEvents this=" + this);

        JsonRequest req = new JsonRequest("SUBSCRIBE_BOARD");
        requestId = UUID.randomUUID().toString();
        req.setRequestId(requestId);
        req.setObjectId(binderId);
        sdk.registerSubscribeListener(requestId, new OnSubscribeListener() {
            @Override
            public void onExecute(JsonResponse response, String requestId) {
                // A successful reply without data is treated as up to date. A failed reply that is
                // no longer pending is taken as the session ending, and pending replies are
                // ignored.
                if (response.isRequestSuccess())
                {
                    if (response.getDatas() == null)
                    {
                        Log.e(TAG, "onExecute response.getDatas() IS NULL!");
                        if (meetListener != null)  meetListener.onUpToDate();
                        return;
                    }

                    handleSubscribedData(response.getDatas());
                }
                else if (!response.isRequestPending()) {
                    Log.e(TAG, "onExecute response=" + response + " requestId=" + requestId);
                    if (null != meetListener) {
                        Log.e(TAG, "onExecute think it is session ended!");
                        meetListener.onEnded();
                    }
                }
            }

            @Override
            public void onResponse(JsonResponse response, String requestId) {

               Log.d(TAG, "onResponse response="+response + " requestId=" + requestId);

               // Unlike onExecute, any reply for which isRequestDone is false goes straight to
               // onEnded. A done reply with null data is dropped by handleSubscribedData.
               if (response.isRequestDone())
               {
                    handleSubscribedData(response.getDatas());
               }
               else {
                   Log.e(TAG, "onResponse response="+response);
                   if (null != meetListener) {
                       Log.e(TAG, "onResponse think it is session ended!");
                       meetListener.onEnded();
                   }
               }

            }
        });
        sdk.sendLongRequest(req);
    }

    public void unsubscribeEvents() {
        Log.w(TAG, "unsubscribeEvents");
        // Unregistering first stops further events from reaching the slots before the unsubscribe
        // request goes out under its own fresh id; the reply is only logged.
        sdk.unregisterSubscribeListener(requestId);
        requestId = null;

        JsonRequest request = new JsonRequest("UNSUBSCRIBE_BOARD");
        request.setRequestId(UUID.randomUUID().toString());
        request.setObjectId(binderId);
        sdk.sendRequest(request, new OnResponseListener(){
            @Override
            public void onResponse(JsonResponse response, String requestId){
                if (response.isRequestDone())
                {
                    Log.d(TAG, "unsubscribeEvents onReponse response=" + response);
                }
                else Log.e(TAG, "unsubscribeEvents onResponse response=" + response);
            }
        });
    }

    /**
     * A record with a state key is handled as state only, even if it also carries events. Only
     * MEET_STATE_UPTODATE produces a listener call; the two board states are just logged.
     */
    private void handleSubscribedData(JsonResponseData resData)
    {
        Log.d(TAG, "onSubscribed dataResp = " + resData + " this=" + this);

        if (resData == null)
        {
            Log.e(TAG, "onSubscribed dataResp IS NULL!");
            return;
        }

        if (resData.hasKey("state"))
        {
            String meetState = resData.stringValueWithKey("state");
            Log.d(TAG, "onSubscribed meetState= " + meetState);
            if ("BOARD_STATE_READY".equals(meetState)) {}
            else if ("BOARD_STATE_UPTODATE".equals(meetState)) {
                Log.w(TAG, "");
            }
            else if ("MEET_STATE_UPTODATE".equals(meetState)) {
                if (meetListener != null)   meetListener.onUpToDate();
            }
        }
        else if (resData.hasKey("event"))
        {
            List<JsonResponseData> events = resData.datasWithKey("event");

            // Events are dispatched in list order. A name with no matching case hits default and
            // is ignored.
            for (JsonResponseData item : events) {
                String eventName = item.stringValueWithKey("name");
                Log.d(TAG, "onSubscribed eventName= " + eventName + " this=" + this);

                switch (eventName) {
                    case "MEET_TELEPHONY_CONF_READY":
                        if (meetListener != null)   meetListener.onConferenceReady();
                        break;

                    // Starting audio, video or document share also counts as the conference being
                    // ready. Such an event therefore reaches two listeners, first the media one
                    // and then the meet one.
                    case "MEET_AUDIO_CONF_STARTED":
                        if (audioListener != null)  audioListener.onAudioStarted();
                        if (meetListener != null)   meetListener.onConferenceReady();
                        break;

                    case "MEET_AUDIO_CONF_UPDATED":
                        if (audioListener != null)  audioListener.onAudioUpdated();
                        break;

                    case "MEET_AUDIO_CONF_ENDED":
                        if (audioListener != null)  audioListener.onAudioEnded();
                        break;

                    case "MEET_AUDIO_MUTED_BY_HOST":
                        if (audioListener != null)  audioListener.onAudioMuted();
                        break;

                    case "MEET_AUDIO_UNMUTED_BY_HOST":
                        if (audioListener != null)  audioListener.onAudioUnmuted();
                        break;

                    case "MEET_VIDEO_CONF_STARTED":
                        if (videoListener != null)  videoListener.onVideoStarted();
                        if (meetListener != null)   meetListener.onConferenceReady();
                        break;

                    // These video updates and ends, and the annotation toggles further down, are
                    // accepted but reach no listener.
                    case "MEET_VIDEO_CONF_UPDATED":
                        break;

                    case "MEET_VIDEO_CONF_ENDED":
                        break;

                    case "MEET_DS_CONF_STARTED":
                        if (documentShareListener != null) documentShareListener.onDocumentShareStarted();
                        if (meetListener != null)   meetListener.onConferenceReady();
                        break;

                    case "MEET_DS_CONF_UPDATED":
                        if (documentShareListener != null) documentShareListener.onDocumentShareUpdated();
                        break;

                    case "MEET_DS_CONF_ENDED":
                        if (documentShareListener != null) documentShareListener.onDocumentShareEnded();
                        break;

                    case "MEET_DS_STATUS_UPDATED":
                        if (documentShareListener != null)
                        {
                            // The status is read as a long and narrowed to int. 0 hides the page
                            // and 10 shows it, both with the event's page id; 20 pauses and 25
                            // resumes; any other value calls nothing.
                            int status = (int)item.longValueWithKey("status");
                            String pageId = item.stringValueWithKey("page_id");

                            switch (status)
                            {
                                case 0:  documentShareListener.onPageHidden(pageId); break;
                                case 10: documentShareListener.onPageShown(pageId); break;
                                case 20: documentShareListener.onDocumentSharePaused(); break;
                                case 25: documentShareListener.onDocumentShareResumed(); break;
                            }
                        }
                        break;

                    case "MEET_PAGE_SHARING_SWITCHED":
                        if (shareListener != null)  shareListener.onPageSharingSwitched();
                        break;

                    case "MEET_PAGE_SHARING_STOPPED":
                        if (shareListener != null)        shareListener.onPageSharingStopped();
                        // Stopping page sharing also hides the page on the document share slot,
                        // with a null page id. Through setScreenShareListener this becomes
                        // onScreenShareStopped(null).
                        if (documentShareListener != null) documentShareListener.onPageHidden(null);
                        break;
                    case "MEET_LASER_POINT_MOVED":
                        if (shareListener != null)  {
                            String pageId2 = item.stringValueWithKey("page_id");
                            // The coordinates are passed on exactly as read from laser_px and
                            // laser_py, with no scaling.
                            long px = item.longValueWithKey("laser_px");
                            long py = item.longValueWithKey("laser_py");
                            shareListener.onLaserPointMoved(pageId2, px, py);
                        }
                        break;

                    case "MEET_LASER_POINT_CLEARED":
                        if (shareListener != null) {
                            String pageId3 = item.stringValueWithKey("page_id");
                            shareListener.onLaserPointCleared(pageId3);

                        }
                        break;

                    case "MEET_ELAPSED_TIME":
                        // Read as an int and widened to the long parameter of onElapsedTime.
                        int seconds = item.intValueWithKey("elapsed_time");
                        if (meetListener != null)   meetListener.onElapsedTime(seconds);
                        break;
                    case "MEET_ANNOTATION_ENABLED":
                    case "MEET_ANNOTATION_DISABLED":
                        break;

                    case "MEET_ENDED":
                        if (meetListener != null) meetListener.onEnded();
                        break;

                    case "MEET_DISCONNECTED":
                        if (connectionListener != null)   connectionListener.onDisconnected();
                          break;

                    case "MEET_RECONNECTED":
                        if (connectionListener != null)   connectionListener.onReconnected();
                          break;

                    case "MEET_TIMEOUT":
                        if (connectionListener != null)         connectionListener.onTimeout();
                        // fall through: a timeout is also reported as a received event
                    case "MEET_EXPIRED":
                        // With setSessionListener, both MEET_TIMEOUT and MEET_EXPIRED end up as
                        // onSessionExpired. When a connection listener is set, a timeout calls
                        // onTimeout first.
                        if (meetListener != null) {
                            meetListener.onEventReceived();
                        }
                        break;

                    case "MEET_RECORDING_UPDATE":
                        // The status is read even when no recording listener is set, and passed on
                        // unchanged.
                        int statusRec = item.intValueWithKey("status");
                        if (recordingListener != null)    recordingListener.onRecordingUpdate(statusRec);
                        break;

                    case "MEET_PRESENTER_CHANGED":
                        if (meetListener != null) {
                            meetListener.onPresenterChanged();
                        }
                        break;
                    case "MEET_HOST_CHANGED":
                        if (meetListener != null) {
                            meetListener.onHostChanged();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    // The session components (interactor, audio, video, screen share, file presenting, pager)
    // listen by the names below; each setter maps them onto the listeners above.

    public interface SessionListener {
        /**
         * setSessionListener maps onto these. Ready comes from up to date, and updated from
         * conference ready or a host change. Expired comes from the timeout or expiry events,
         * ended from a meet end or a failed reply, and granted or revoked from a presenter change.
         */
        void onSessionReady();
        void onSessionTimeElapsed(long timeInSeconds);
        void onSessionUpdated();
        void onSessionExpired();
        void onSessionEnded();
        void onPresenterGranted();
        void onPresenterRevoked();
    }

    public interface AudioConfListener {
        void onAudioConfStarted();
        void onAudioConfUpdated();
        void onAudioConfEnded();
        void onAudioMutedByHost();
        void onAudioUnmutedByHost();
    }

    public interface VideoConfListener {
        void onVideoConfStarted();
    }

    public interface ScreenShareListener {
        void onScreenShareConfStarted();
        void onScreenShareConfUpdated();
        void onScreenShareConfEnded();
        void onScreenShareStarted(String pageItemId);
        void onScreenSharePaused();
        void onScreenShareResumed();
        void onScreenShareStopped(String pageItemId);
    }

    public interface PageSharingListener {
        /**
         * The default bodies let an implementer override only the calls it wants.
         * setPageSharingListener forwards the switch, the stop and the two laser calls.
         */
        default void onPageSharingSwitched() {}
        default void onPageSharingStopped() {}
        default void onPageShareUpdated(String pageId) {}
        default void onPageShareProgress(String pageId, long total, long value) {}
        default void onLaserPointerMoved(String pageId, long px, long py) {}
        default void onLaserPointerCleared(String pageId) {}
    }

    public interface RecordListener {
        void onRecordStateChanged(int status);
    }

    public interface OnReadyListener {
        /**
         * setOnReadyListener calls this on every conference ready, which means each telephony
         * ready and each audio, video or document share start.
         */
        void onReady();
    }

    /**
     * Audio users take ready, quit (meet ended), ended (audio ended) and host mute; screen share
     * users take the desktop share events.
     */
    public interface ConferenceListener {
        /**
         * setListener(ConferenceListener) calls onReady on conference ready and onQuit on a meet
         * end or failed reply. onEnded comes when audio ends, and the conference and screen share
         * methods come from the document share events.
         */
        default void onReady() {}
        default void onQuit() {}
        default void onEnded() {}
        default void onMutedByHost() {}
        default void onUnmutedByHost() {}
        default void onConferenceConnected() {}
        default void onConferenceUpdated() {}
        default void onConferenceEnded() {}
        default void onScreenShareStarted(String pageItemId) {}
        default void onScreenSharePaused() {}
        default void onScreenShareResumed() {}
        default void onScreenShareStopped(String pageItemId) {}
    }

    public interface Listener {
        /**
         * addListener calls onSharingReady on conference ready and onPageSharingSwitched on a
         * switch event; the other two methods keep their empty defaults.
         */
        default void onSharingReady() {}
        default void onPageSharingSwitched() {}
        default void onPageTitleChanged(String title) {}
        default void onPageProgress(String progress, long done, long total) {}
    }

    /**
     * Alias for subscribeEvents; the same once-per-subscription rule applies.
     */
    public void start() {
        subscribeEvents();
    }

    /**
     * cleanup and close both just run release. If both are called, the second run skips
     * unsubscribing because requestId is already null.
     */
    public void cleanup() {
        release();
    }

    public void close() {
        release();
    }

    /**
     * Replaces the meet slot, which setOnReadyListener, setListener(ConferenceListener) and
     * addListener also set; whichever runs last receives the meet events.
     */
    public void setSessionListener(final SessionListener l) {
        setMeetListener(new MeetListener() {
            @Override
            public void onUpToDate() { l.onSessionReady(); }
            @Override
            public void onElapsedTime(long seconds) { l.onSessionTimeElapsed(seconds); }
            @Override
            public void onConferenceReady() { l.onSessionUpdated(); }
            @Override
            public void onEventReceived() { l.onSessionExpired(); }
            @Override
            public void onEnded() { l.onSessionEnded(); }
            @Override
            public void onPresenterChanged() {
                // The event names no one; whether this client holds the role now decides.
                if (sdk.getPropertyBoolValue(binderId, null, "is_presenter")) l.onPresenterGranted();
                else l.onPresenterRevoked();
            }
            @Override
            public void onHostChanged() { l.onSessionUpdated(); }
        });
    }

    /**
     * Replaces the audio slot, which setListener(ConferenceListener) also fills; each audio event
     * maps to the method with the same meaning.
     */
    public void setAudioConfListener(final AudioConfListener l) {
        setAudioListener(new AudioListener() {
            @Override
            public void onAudioStarted() { l.onAudioConfStarted(); }
            @Override
            public void onAudioUpdated() { l.onAudioConfUpdated(); }
            @Override
            public void onAudioEnded() { l.onAudioConfEnded(); }
            @Override
            public void onAudioMuted() { l.onAudioMutedByHost(); }
            @Override
            public void onAudioUnmuted() { l.onAudioUnmutedByHost(); }
        });
    }

    public void setVideoConfListener(final VideoConfListener l) {
        setVideoListener(new VideoListener() {
            @Override
            public void onVideoStarted() { l.onVideoConfStarted(); }
        });
    }

    /**
     * Replaces the document share slot. Page shown and hidden become screen share started and
     * stopped with the page id, so a MEET_DS_STATUS_UPDATED status of 10 for a page gives
     * onScreenShareStarted with that id.
     */
    public void setScreenShareListener(final ScreenShareListener l) {
        setDocumentShareListener(new DocumentShareListener() {
            @Override
            public void onDocumentShareStarted() { l.onScreenShareConfStarted(); }
            @Override
            public void onDocumentShareUpdated() { l.onScreenShareConfUpdated(); }
            @Override
            public void onDocumentShareEnded() { l.onScreenShareConfEnded(); }
            @Override
            public void onDocumentSharePaused() { l.onScreenSharePaused(); }
            @Override
            public void onDocumentShareResumed() { l.onScreenShareResumed(); }
            @Override
            public void onPageHidden(String page) { l.onScreenShareStopped(page); }
            @Override
            public void onPageShown(String page) { l.onScreenShareStarted(page); }
        });
    }

    /**
     * Replaces the share slot, which addListener also fills.
     */
    public void setPageSharingListener(final PageSharingListener l) {
        setShareListener(new ShareListener() {
            @Override
            public void onPageSharingSwitched() { l.onPageSharingSwitched(); }
            @Override
            public void onPageSharingStopped() { l.onPageSharingStopped(); }
            @Override
            public void onLaserPointCleared(String page) { l.onLaserPointerCleared(page); }
            @Override
            public void onLaserPointMoved(String page, long px, long py) { l.onLaserPointerMoved(page, px, py); }
        });
    }

    /**
     * Overload of setListener for page sharing. A ConferenceListener argument picks the other
     * overload, which fills different slots.
     */
    public void setListener(PageSharingListener l) {
        setPageSharingListener(l);
    }

    /**
     * Replaces the recording slot; the raw status goes to onRecordStateChanged.
     */
    public void setRecordListener(final RecordListener l) {
        setRecordingListener(new RecordingListener() {
            @Override
            public void onRecordingUpdate(int status) { l.onRecordStateChanged(status); }
        });
    }

    /**
     * Only conference ready is forwarded. Because the whole meet slot is replaced, an earlier
     * session listener stops getting its up to date, elapsed time, end and presenter calls.
     */
    public void setOnReadyListener(final OnReadyListener l) {
        setMeetListener(new MeetListener() {
            @Override
            public void onUpToDate() {}
            @Override
            public void onElapsedTime(long seconds) {}
            @Override
            public void onConferenceReady() { l.onReady(); }
            @Override
            public void onEventReceived() {}
            @Override
            public void onEnded() {}
            @Override
            public void onPresenterChanged() {}
            @Override
            public void onHostChanged() {}
        });
    }

    /**
     * Fills three slots at once: meet, audio and document share. A meet end maps to onQuit and an
     * audio end to onEnded. Audio start and update, and every meet call other than ready and end,
     * are dropped.
     */
    public void setListener(final ConferenceListener l) {
        setMeetListener(new MeetListener() {
            @Override
            public void onUpToDate() {}
            @Override
            public void onElapsedTime(long seconds) {}
            @Override
            public void onConferenceReady() { l.onReady(); }
            @Override
            public void onEventReceived() {}
            @Override
            public void onEnded() { l.onQuit(); }
            @Override
            public void onPresenterChanged() {}
            @Override
            public void onHostChanged() {}
        });
        setAudioListener(new AudioListener() {
            @Override
            public void onAudioStarted() {}
            @Override
            public void onAudioUpdated() {}
            @Override
            public void onAudioEnded() { l.onEnded(); }
            @Override
            public void onAudioMuted() { l.onMutedByHost(); }
            @Override
            public void onAudioUnmuted() { l.onUnmutedByHost(); }
        });
        // Document share start, update and end become conference connected, updated and ended,
        // while the page and pause calls keep their screen share names.
        setDocumentShareListener(new DocumentShareListener() {
            @Override
            public void onDocumentShareStarted() { l.onConferenceConnected(); }
            @Override
            public void onDocumentShareUpdated() { l.onConferenceUpdated(); }
            @Override
            public void onDocumentShareEnded() { l.onConferenceEnded(); }
            @Override
            public void onDocumentSharePaused() { l.onScreenSharePaused(); }
            @Override
            public void onDocumentShareResumed() { l.onScreenShareResumed(); }
            @Override
            public void onPageHidden(String page) { l.onScreenShareStopped(page); }
            @Override
            public void onPageShown(String page) { l.onScreenShareStarted(page); }
        });
    }

    /**
     * Replaces the meet and share slots rather than adding beside them. Conference ready becomes
     * onSharingReady and a switch event becomes onPageSharingSwitched, while stop and laser events
     * are dropped.
     */
    public void addListener(final Listener l) {
        setMeetListener(new MeetListener() {
            @Override
            public void onUpToDate() {}
            @Override
            public void onElapsedTime(long seconds) {}
            @Override
            public void onConferenceReady() { l.onSharingReady(); }
            @Override
            public void onEventReceived() {}
            @Override
            public void onEnded() {}
            @Override
            public void onPresenterChanged() {}
            @Override
            public void onHostChanged() {}
        });
        setShareListener(new ShareListener() {
            @Override
            public void onPageSharingSwitched() { l.onPageSharingSwitched(); }
            @Override
            public void onPageSharingStopped() {}
            @Override
            public void onLaserPointCleared(String page) {}
            @Override
            public void onLaserPointMoved(String page, long px, long py) {}
        });
    }
}
