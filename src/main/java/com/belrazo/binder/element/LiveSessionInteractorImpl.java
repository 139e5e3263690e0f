/*
 * Runs one live meeting session over a JSON request SDK. The session is started or joined, and a
 * successful response supplies the board id and meet key. Those values build a
 * ScreenShareConference and open long-lived subscriptions for rosters, pages/files and comments.
 * Those subscriptions are mirrored into local maps (participants, files, pages) and forwarded to
 * session, roster, page and component callbacks. init must run first so the SDK and callbacks
 * exist. Most later requests and every property read use mBinderId as object id, so they only work
 * after parseAndSubscribeSession has run. cleanup releases the conference and unregisters the
 * subscriptions.
 */
package com.belrazo.binder.element;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.belrazo.binder.sync.PageLoadResult;
import com.belrazo.binder.sync.entity.Binder2;
import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.sync.entity.RosterParticipant;
import com.belrazo.binder.sync.entity.UserBoard;
import com.belrazo.binder.element.AsyncResult.Callback2;
import com.belrazo.binder.model.element.LiveSessionInteractor;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.protocol.JsonResponseData;
import com.belrazo.isdk.util.TextUtils;
import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.core.SessionModels.MeetSessionConfig;
import com.belrazo.meetsdk.screenshare.ScreenShareSession.ShareState;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state for one meeting at a time: ids, subscription keys, mirrored participants, files
 * and pages, and edge flags used to fire component-started events once.
 */
public class LiveSessionInteractorImpl implements LiveSessionInteractor {

    /**
     * Log tag for local Log calls and postServerLog from inside this class; logToServer sends
     * under the class name instead.
     */
    private static final String TAG = "i";

    /**
     * Set by init; several public methods return a default when it is still null, others
     * dereference it directly and so need init first.
     */
    private MxBinderSdk mSdk;

    /**
     * Board id taken from the start/join response; it is the object id of page, presenter,
     * recording and sharing requests and the key for every SDK property read.
     */
    private String mBinderId;

    /**
     * Meet key from the start/join response; leaveMeet and endMeet send nothing while it is empty.
     */
    private String mSessionId;

    /**
     * Request id of the roster subscription, also used as the key its listener is registered
     * under; replaced on each subscribe and nulled on unsubscribe.
     */
    private String mRosterSubscribeId;

    /**
     * Same pairing of request id and listener key for the page/file subscription, regenerated by
     * each retrievePages2 call.
     */
    private String mPagesSubscribeId;

    /**
     * Created once in init and reused for every comments subscription, unlike the roster and page
     * ids.
     */
    private String mCommentsSubscribeId;

    /**
     * Pages in the order they were first seen; holds the same Page objects as mPagesById, and
     * getPages hands out this list itself.
     */
    private List<PageItem> mPages = new ArrayList<>();

    /**
     * LinkedHashMap so getFiles returns files in the order they were first added.
     */
    private Map<String, FileItem> mFiles;

    /**
     * Lookup by page id; can also hold placeholder pages that getSharingPage creates for a sharing
     * page not yet listed.
     */
    private Map<String, Page> mPagesById;

    private SessionCallback mSessionCallback;

    private RosterCallback mRosterListener;

    private List<PageCallback> mPageListeners = new ArrayList<>();

    private ComponentCallback mComponentListener;

    private Binder2 mBinder;

    private ScreenShareConference mSession;

    /**
     * Tracks the audio conference from conference events, separate from mAudioStartedFlag, which
     * is derived from roster voice status.
     */
    private boolean mAudioStarted;

    private boolean mVideoConfStarted;

    private boolean mScreenShareConfStarted;

    /**
     * Last video state computed by checkVideoAudioStatus; used to fire the Video component event
     * only on an off-to-on change.
     */
    private boolean mVideoStarted;

    /**
     * Last voice/call-in state computed by checkVideoAudioStatus; used to fire the Audio component
     * event only on an off-to-on change.
     */
    private boolean mAudioStartedFlag;

    /**
     * Latched on the first non-empty comments data; nothing in this class sets it back to false.
     */
    private boolean mChatStarted;

    /**
     * A no-argument Handler binds to the looper of the constructing thread; postServerLog uses it
     * to move log requests onto that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Cache of the local roster, refreshed on every getMyRoster call.
     */
    private RosterParticipant mMyRoster;

    private Participant mMyParticipant;

    /**
     * Participants keyed by the participant id that RosterParticipant.resolveParticipantId derives
     * from a roster id; every value put here is a RosterParticipant, which the casts elsewhere
     * rely on.
     */
    private HashMap<String, Participant> mParticipants = new HashMap<>();

    public LiveSessionInteractorImpl() {
        Log.w(TAG, "LiveSessionInteractorImpl constructor");
        // Files and pages maps exist from construction, so the page getters work before any
        // session starts and simply return empty results.
        mFiles = new LinkedHashMap<>();
        mPagesById = new HashMap<>();
    }

    @Override
    public void init(MxBinderSdk sdk, SessionCallback sessionCallback,
            RosterCallback rosterCallback) {
        Log.w(TAG, "init");
        mSdk = sdk;
        mSessionCallback = sessionCallback;
        mRosterListener = rosterCallback;
        // One comments key per init; subscribeChatMessages reuses it for the request id and
        // listener registration.
        mCommentsSubscribeId = UUID.randomUUID().toString();
    }

    @Override
    public void cleanup() {
        Log.w(TAG, "cleanup");
        // Release the conference first and drop the reference so the next start or join builds a
        // fresh one, because subscribeEvents only creates a conference when the field is null.
        if (mSession != null) {
            mSession.release();
            mSession = null;
        }

        // Unregister all three subscription listeners so no further list updates reach this
        // object's handlers.
        unsubscribeComments();
        unsubscribeRosters();
        unsubscribePages();
        // Clearing these makes the null-checked forwards in the conference listeners go quiet if
        // late events still arrive.
        mRosterListener = null;
        mSessionCallback = null;
        mComponentListener = null;
        mMyParticipant = null;
    }

    @Override
    public void startMeet(final MeetSessionConfig config, final Callback2<String> callback) {
        Log.d(TAG, "startMeet topic=" + config.topic + " meetBinderId=" + config.meetBinderId + " originalBinderId=" + config.originalBinderId);
        JsonRequest request = new JsonRequest("START_MEET");
        request.setRequestId(UUID.randomUUID().toString());
        // Empty topic or board ids are omitted rather than sent as empty strings.
        if (!StringUtils.isEmpty(config.topic)) {
            request.addDataItem("topic", config.topic);
        }
        if (!StringUtils.isEmpty(config.originalBinderId)) {
            request.addDataItem("original_board_id", config.originalBinderId);
        }
        if (!StringUtils.isEmpty(config.meetBinderId)) {
            request.addDataItem("board_id", config.meetBinderId);
        }
        // auto_recording, is_flexible and is_call are always sent, whatever the optional fields
        // hold.
        request.addDataItem("auto_recording", config.autoRecording);
        request.addDataItem("is_flexible", true);
        // A call, or the explicit flag, adds one tag object {key, value "true"} as the tags list;
        // a JSONException here only skips the tags.
        if (config.mxCallFlag || config.isCall) {
            List<JSONObject> tags = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "API_MXCallFlag");
                jsonObject.put("value", Boolean.TRUE.toString());
                tags.add(jsonObject);
                request.addDataItem("tags", tags);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        request.addDataItem("is_call", config.isCall);
        Log.i(TAG, "startMeet(), request=" + request);
        mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String error) {
                // Three outcomes: success proceeds to session setup, a finished failure reaches
                // onError, and a pending response is only logged while a later response for the
                // same request settles it.
                if (response.isRequestSuccess()) {
                    JsonResponseData datas = response.getDatas();
                    parseAndSubscribeSession(datas, callback);
                } else if (response.isRequestDone()) {
                    int errorCode = response.getErrorCode();
                    String errorDescription = response.getErrorDescription();
                    Log.e(TAG, "startMeet, OnResponse = " + errorCode + " desc=" + errorDescription);
                    callback.onError(errorCode, errorDescription);
                } else {
                    Log.e(TAG, "startMeet, OnResponse, the request is pending, waiting for success");
                }
            }
        });
    }

    @Override
    public void joinMeet(String sessionId, String myRosterName,
            final AsyncResult.Callback2<String> callback) {
        Log.d(TAG, "joinMeet sessionId=" + sessionId);
        // Final because the query and loader callbacks below add items to it before sending.
        final JsonRequest request = new JsonRequest("JOIN_MEET");
        request.setRequestId(UUID.randomUUID().toString());
        if (!TextUtils.isEmpty(sessionId)) {
            request.addDataItem("meet_key", sessionId);
        }
        if (!TextUtils.isEmpty(myRosterName)) {
            request.addDataItem("my_roster_name", myRosterName);
        }
        queryMeet2(sessionId, new AsyncResult.Callback2<UserBoard>() {
            @Override
            public void onSuccess(UserBoard userBoard) {
                Log.i(TAG, "queryMeet-onCompleted");
                // Only the owner of the user board loads the binder, to copy its auto-recording
                // setting into the join request; other users join without that item.
                if (userBoard != null && userBoard.isOwner()) {
                    Log.i(TAG, "queryMeet-onCompleted: i'm original host");
                    final PageLoader loader = new PageLoaderImpl();
                    // The loader is used only to read the binder setting, so no listener is
                    // attached; it is released once the join request has gone out.
                    loader.setListener(null);
                    loader.subscribeBinder(userBoard, new Callback2<PageLoadResult.LoadCallback>() {

                        @Override
                        public void onSuccess(PageLoadResult.LoadCallback result) {
                            Log.i(TAG, "load: completed");
                            request.addDataItem("auto_recording", loader.isAutoRecording());
                            sendJoinRequest(request, callback);
                            loader.release();
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            Log.e(TAG, "load: errorCode={}, message={}", errorCode, message);
                            // If the binder cannot be loaded the owner still joins, with
                            // auto_recording forced to false.
                            request.addDataItem("auto_recording", false);
                            sendJoinRequest(request, callback);
                            loader.release();
                        }
                    });
                } else {
                    sendJoinRequest(request, callback);
                }
            }

            // A failed meet query falls back to a plain join with only the meet key and roster
            // name.
            @Override
            public void onError(int errorCode, String message) {
                sendJoinRequest(request, callback);
            }
        });
    }

    /**
     * Shared by join paths. Success goes through parseAndSubscribeSession, like startMeet. Only a
     * finished failure reaches callback.onError, and pending responses are ignored.
     */
    public void sendJoinRequest(JsonRequest request, final Callback2<String> callback) {
        Log.i(TAG, "request==" + request);
        mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String error) {
                // A successful join response carries the same board_id and meet_key fields as a
                // start response, so both reach the same setup path.
                if (response.isRequestSuccess()) {
                    JsonResponseData datas = response.getDatas();
                    parseAndSubscribeSession(datas, callback);
                } else if (response.isRequestDone()) {
                    int errorCode = response.getErrorCode();
                    String errorDescription = response.getErrorDescription();
                    Log.e(TAG, "joinMeet OnResponse = " + errorCode + " desc=" + errorDescription);
                    callback.onError(errorCode, errorDescription);
                } else {
                    Log.e(TAG, "joinMeet OnResponse, the request is pending, waiting for success");
                }
            }
        });
    }

    @Override
    public void leaveMeet(final Callback2<Boolean> callback) {
        postServerLog(TAG, "leaveMeet mSessionId=" + mSessionId);
        // With a meet key the server is told to leave; without one the leave counts as already
        // done.
        if (!TextUtils.isEmpty(mSessionId)) {
            JsonRequest request = new JsonRequest("LEAVE_MEET");
            request.setRequestId(UUID.randomUUID().toString());
            request.addDataItem("meet_key", mSessionId);
            mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
                @Override
                public void onResponse(JsonResponse response, String error) {
                    // A pending response is reported as success right away, so the caller can move
                    // on without waiting for the final answer; this branch calls callback without
                    // a null check, so a callback is required whenever a meet key is set.
                    if (response.isRequestSuccess() || response.isRequestPending()) {
                        callback.onSuccess(true);
                    } else {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            });
        } else {
            // Without a meet key, a null callback is allowed and only produces a warning.
            if (callback != null) {
                callback.onSuccess(true);
            } else {
                Log.w(TAG, "leaveMeet mSessionId is null!");
            }
        }
    }

    @Override
    public void endMeet(final Callback2<Boolean> callback) {
        if (!TextUtils.isEmpty(mSessionId)) {
            JsonRequest request = new JsonRequest("END_MEET");
            request.setRequestId(UUID.randomUUID().toString());
            request.addDataItem("meet_key", mSessionId);
            mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
                @Override
                public void onResponse(JsonResponse response, String error) {
                    // Pending responses are skipped here, unlike leaveMeet, so callback fires once
                    // on the final outcome.
                    if (!response.isRequestDone()) {
                        return;
                    }
                    if (response.isRequestSuccess()) {
                        callback.onSuccess(true);
                    } else {
                        Log.w(TAG, "endMeet response=" + response.toString());
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            });
        }
    }

    @Override
    public void switchToPage(final String pageId, final Callback2<Void> callback) {
        logToServer("switchToPage pageId=" + pageId);
        JsonRequest request = new JsonRequest("SWITCH_PAGE");
        request.setObjectId(mBinderId);
        request.setRequestId(UUID.randomUUID().toString());
        request.addDataItem("page_id", pageId);
        mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String error) {
                if (response.isRequestSuccess()) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    Log.e(TAG, "switchToPage to " + pageId + " failed");
                    logToServer("switchToPage failed pageId=" + pageId + " error=" + response.getErrorDescription());
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(boolean grabOnIdle, final Callback2<Boolean> callback) {
        logToServer("setPresenterTo participant=" + getMyRoster());
        JsonRequest request = new JsonRequest("SET_PRESENTER");
        request.setObjectId(mBinderId);
        request.setRequestId(UUID.randomUUID().toString());
        // The GRAB_ON_IDLE item is added only when requested; otherwise the request carries just
        // the roster id.
        if (grabOnIdle) {
            request.addDataItem("GRAB_ON_IDLE", true);
        }
        request.addDataItem("roster_id", ((RosterParticipant) getMyRoster()).getId());

        mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String error) {
                if (response.isRequestSuccess()) {
                    callback.onSuccess(true);
                } else {
                    Log.e(TAG, "setPresenterTo failed to set presenter to "
                            + ((RosterParticipant) getMyRoster()).getDisplayName());
                    logToServer("setPresenterTo error=" + response.getErrorDescription());
                    callback.onError(response.getErrorCode(), response.getErrorDescription());
                }
            }
        });
    }

    @Override
    public boolean isPresenter2() {
        if (mSdk == null) {
            return false;
        }
        boolean isPresenter = mSdk.getPropertyBoolValue(mBinderId, null,
                "is_presenter");
        Log.d(TAG, "isPresenter() isPresenter=" + isPresenter);
        return isPresenter;
    }

    @Override
    public Participant getParticipantByUserId(long userId) {
        for (Participant participant : mParticipants.values()) {
            if (((RosterParticipant) participant).getNumericUserId() == userId)
                return participant;
        }
        return null;
    }

    @Override
    public Participant getParticipantById(String id) {
        return mParticipants.get(id);
    }

    @Override
    public Page getSharingPage() {
        Page sharingPage = null;
        if (mSdk != null && mBinderId != null) {
            String sharingPageId = mSdk.getPropertyStringValue(mBinderId, null,
                    "page_share_sharing_page");
            // An empty or missing property means nothing is shared and the result stays null.
            if (StringUtils.isNotEmpty(sharingPageId)) {
                sharingPage = mPagesById.get(sharingPageId);
                if (sharingPage == null) {
                    sharingPage = new Page();
                    sharingPage.setObjectId(mBinderId);
                    sharingPage.setId(sharingPageId);
                    mPagesById.put(sharingPageId, sharingPage);
                }
            }
        }
        return sharingPage;
    }

    @Override
    public Page getPageById(String pageId) {
        // A null id is answered directly, so callers can pass an absent id without guarding.
        if (pageId == null) {
            return null;
        }
        return mPagesById.get(pageId);
    }

    @Override
    public int getRecordingStatus() {
        if (mSdk == null) {
            return 0;
        }
        return mSdk.getPropertyIntValue(mBinderId, null, "recording_status");
    }

    @Override
    public void fetchRecordingUrl(final Callback2<String> callback) {
        logToServer("fetchRecordingUrl");
        JsonRequest request = new JsonRequest("GET_MEET_RECORDING_PUBLIC_URL");
        request.setRequestId(UUID.randomUUID().toString());
        request.setObjectId(mBinderId);
        mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String error) {
                if (response.isRequestSuccess()) {
                    JsonResponseData datas = response.getDatas();
                    String url = null;
                    if (datas != null) {
                        url = datas.stringValueWithKey("url");
                    }
                    if (callback != null) {
                        callback.onSuccess(url);
                    }
                } else {
                    logToServer("fetchRecordingUrl failed with error=" + response.getErrorDescription());
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    @Override
    public Participant getMyRoster() {
        if (mBinderId == null) {
            Log.e(TAG, "getMyRoster, Meet isn't initialized!");
            return null;
        }
        String myRosterSchema = mSdk.getPropertyStringValue(mBinderId, "",
                "myself_roster");
        String myRosterId = mSdk.getPropertyStringValue(mBinderId, myRosterSchema,
                "id");
        // A roster not yet mirrored from the roster subscription is created from the schema and
        // inserted, so repeated calls return the same object.
        mMyRoster = (RosterParticipant) mParticipants.get(myRosterId);
        if (mMyRoster == null) {
            Log.w(TAG, "getMyRoster, don't find the roster, create new one!");
            mMyRoster = new RosterParticipant(mSdk, mBinderId, myRosterSchema);
            mParticipants.put(myRosterId, mMyRoster);
        }
        return mMyRoster;
    }

    @Override
    public List<Participant> getParticipants() {
        return new ArrayList<>(mParticipants.values());
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public String getBinderId() {
        return mBinderId;
    }

    @Override
    public void stopPageSharing(final Callback2<Void> callback) {
        logToServer("stopPageSharing mSdk=" + mSdk);
        if (mSdk == null) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        JsonRequest request = new JsonRequest("STOP_PAGE_SHARING");
        request.setRequestId(UUID.randomUUID().toString());
        request.setObjectId(mBinderId);
        mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String error) {
                if (response.isRequestSuccess()) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    logToServer("stopPageSharing failed with error=" + response.getErrorDescription() + " errorCode="
                            + response.getErrorCode());
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    @Override
    public boolean isSharingPageOpened() {
        if (!isPageSharingStarted()) {
            return false;
        }
        Page sharingPage = getSharingPage();
        if (sharingPage == null) {
            return false;
        }
        return !sharingPage.isLegacyPageType();
    }

    @Override
    public boolean hasVideoOn() {
        for (Participant participant : mParticipants.values()) {
            if (participant.getVideoStatus() == Participant.VideoStatus.InCameraOn) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasVoipOrCallIn() {
        for (Participant participant : mParticipants.values()) {
            if (participant.getVoipStatus() != Participant.VoipStatus.None
                    || participant.getCallInStatus() != Participant.CallInStatus.None) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isChatStarted() {
        return mChatStarted;
    }

    @Override
    public boolean isSharingPage() {
        if (!isPageSharingStarted()) {
            return false;
        }
        Page sharingPage = getSharingPage();
        if (sharingPage == null) {
            return false;
        }
        return sharingPage.isLegacyPageType();
    }

    public boolean isPageSharingStarted() {
        // Property reads need both the SDK and a board id; either one missing means not started.
        if (mSdk == null || TextUtils.isEmpty(mBinderId)) {
            return false;
        }
        boolean switched = mSdk.getPropertyBoolValue(mBinderId, null,
                "page_share_is_started");
        Log.d(TAG, "isPageSwitched switched=" + switched);
        return switched;
    }

    @Override
    public void setScreenShareState(final ShareState state, final Callback2<Void> callback) {
        Log.w(TAG, "setDesktopShareStatus state=" + state);
        logToServer("setDesktopShareStatus state=" + state);

        if (getSharingPage() == null
                || !getSharingPage().isLegacyPageType()) {

            Log.e(TAG, "setDesktopShareStatus mDSPage is null!");

            logToServer("setDesktopShareStatus there isn't screenshare page");
            return;
        }
        JsonRequest request = new JsonRequest("SET_DESKTOP_SHARING_STATE");
        request.setObjectId(getBinderId());
        request.setRequestId(UUID.randomUUID().toString());
        // getSharingPage reads the property again here; it is the same page checked above unless
        // sharing changed in between.
        request.addDataItem("page_id", getSharingPage().getId());
        request.addDataItem("state", state.getValue());
        mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String error) {
                // Pending responses are ignored; a finished failure goes to callback, or to the
                // logs when there is no callback.
                if (response.isRequestSuccess()) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else if (response.isRequestDone()) {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    } else {
                        logToServer("setDesktopShareStatus fail to set state=" + response);
                        Log.e(TAG, "setDesktopShareStatus fail to set state=" + response);
                    }
                }
            }
        });
    }

    @Override
    public void stopScreenSharing(final Callback2<Void> callback) {
        Log.w(TAG, "stopScreenSharing isPresetner=" + isPresenter2());
        postServerLog(TAG, "stopScreenSharing isPresetner=" + isPresenter2());
        // Three requests run in sequence, each starting only after the previous one succeeds: mark
        // the share Stopped, delete the screen-share page, then stop page sharing. The first
        // failure is forwarded and ends the chain.
        if (getSharingPage() != null && getSharingPage().isLegacyPageType()) {
            setScreenShareState(ShareState.Stopped, new Callback2<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // The sharing page is checked again after the state change, since the server
                    // may already have replaced or cleared it; in that case stopping is complete.
                    if (getSharingPage() == null || !getSharingPage().isLegacyPageType()) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                        return;
                    }
                    // delete desktop page as well if needed
                    deletePage2(getSharingPage(), new Callback2<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            stopPageSharing(new Callback2<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMessage) {
                                    if (callback != null) {
                                        callback.onError(errorCode, errorMessage);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            if (callback != null) {
                                callback.onError(errorCode, errorMessage);
                            }
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });
        } else {
            // No legacy sharing page means no screen share to stop, which is reported as success.
            if (callback != null) {
                callback.onSuccess(null);
            }
            postServerLog(TAG, "stopScreenSharing not sharing page");
        }
    }

    private void retrievePages2(final Callback2<List<PageItem>> callback) {
        // Drops any earlier page subscription first, so only one page listener is registered at a
        // time.
        postServerLog(TAG, "retrievePages");
        unsubscribePages();
        final JsonRequest request = new JsonRequest("RETRIEVE_LIST");
        // A fresh id serves as both the request id and the listener key, tying responses to this
        // subscription.
        mPagesSubscribeId = UUID.randomUUID().toString();
        mSdk.registerSubscribeListener(mPagesSubscribeId, new MxBinderSdk.OnSubscribeListener() {
            @Override
            public void onExecute(JsonResponse response, String error) {
                // onExecute carries the initial full list and goes to handlePagesResponse2;
                // onResponse carries later change events and goes to handlePagesUpdate.
                handlePagesResponse2(response, callback);
            }

            @Override
            public void onResponse(JsonResponse response, String error) {
                handlePagesUpdate(response);
            }
        });

        request.setRequestId(mPagesSubscribeId);
        request.setObjectId(mBinderId);
        request.setSubscribe(true);
        // Asks for the files property with pages loaded, so each file entry can list its pages for
        // handlePagesResponse2.
        request.addFilter("is_load_pages");
        request.addDataItem("property", "files");

        Log.d(TAG, "retrievePages(), req=" + request);
        // A long request keeps the subscription open for updates after the first list.
        mSdk.sendLongRequest(request);
    }

    public void deletePage2(Page page, final Callback2<Void> callback) {
        postServerLog(TAG, "deletePage page=" + page);
        // A null page returns without calling callback, so stopScreenSharing would not continue
        // past this step.
        if (page == null) {
            // Page cannot be null.
            Log.w(TAG, "deletePage(), <page> cannot be null!");
            return;
        }

        JsonRequest request = new JsonRequest("BOARD_DELETE_PAEG");
        request.setRequestId(UUID.randomUUID().toString());
        request.setObjectId(mBinderId);
        // The request takes a list of page ids; this method always sends a single id.
        List<String> pageItems = Arrays.asList(new String[]{page.getId()});
        request.addDataItem("pages", pageItems);
        // The delete is sent silently when the board has notifications switched off.
        if (mSdk.isSendNotificationOff(mBinderId)) {
            request.setSilent(true);
        }

        Log.d(TAG, "deletePage(), req=" + request);
        mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String error) {
                // Only a SUCCESS code type counts; every other code type, pending included, is
                // passed to onError.
                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    postServerLog(TAG, "deletePage with error=" + response);
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }

        });
    }

    @Override
    public List<PageItem> getPages() {
        return mPages;
    }

    public List<FileItem> getFiles() {
        return new ArrayList<>(mFiles.values());
    }

    @Override
    public void deleteFiles(final Callback2<Void> callback) {
        List<FileItem> files = getFiles();
        if (files == null || files.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            JsonRequest request = new JsonRequest("DELETE_FILE");
            request.setRequestId(UUID.randomUUID().toString());
            request.setObjectId(mBinderId);
            // Like deletePage2, the request is silent when notifications are off for the board.
            if (mSdk.isSendNotificationOff(mBinderId)) {
                request.setSilent(true);
            }

            List<String> fileItems = new ArrayList<String>();
            for (FileItem item : files) {
                fileItems.add(item.getId());
            }

            request.addDataItem("files", fileItems);

            mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
                @Override
                public void onResponse(JsonResponse response, String error) {
                    if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(response.getErrorCode(), response.getErrorDescription());
                        }
                    }
                }

            });
        }
    }

    @Override
    public void addPageListener(PageCallback listener) {
        // Listeners are called in the order added; a listener added twice is called twice.
        mPageListeners.add(listener);
    }

    @Override
    public void removePageListener(PageCallback listener) {
        mPageListeners.remove(listener);
    }

    @Override
    @MainThread
    public synchronized void postServerLog(final String tag, final String message) {
        if (mSdk == null || TextUtils.isEmpty(mBinderId)) {
            Log.e(TAG, "postServerLog isdk is invalid!");
            return;
        }
        // Requests go out on the main thread: a caller already there sends directly, any other
        // thread posts to mHandler, which runs on the thread that constructed this object.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            postLogRequest(tag, message);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    postLogRequest(tag, message);
                }
            });
        }
    }

    private void postLogRequest(String tag, String message) {
        JsonRequest request = new JsonRequest("POST_LOG");
        request.setRequestId(UUID.randomUUID().toString());
        request.setObjectId(mBinderId);
        JSONArray array = new JSONArray();
        // If building the JSON fails the array stays empty and an empty log list is still sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "Android");
            jsonObject.put("message", new LogMessage(tag, message).toString());
            array.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.addDataItem("log", array);
        mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String error) {
                // Failures are only logged locally, since reporting them through postServerLog
                // would send yet another log request.
                if (!response.isRequestSuccess()) {
                    Log.e(TAG, "postServerLog->onResponse error="
                            + response.getErrorDescription());
                }
            }
        });
    }

    private void parseAndSubscribeSession(JsonResponseData datas, final Callback2<String> callback) {
        // The board id and meet key are stored first because the conference below is built with
        // mBinderId and the comments subscription uses getBinderId.
        mBinderId = datas.stringValueWithKey("board_id");
        mBinder = new Binder2();
        mBinder.setId(mBinderId);
        mSessionId = datas.stringValueWithKey("meet_key");
        Log.w(TAG, "parseAndSubscribeSession mBinderId=" + mBinderId + " mSessionId=" + mSessionId);

        subscribeEvents(callback);
        // Comments are subscribed right away, while rosters and pages wait for the conference's
        // session-ready event.
        subscribeChatMessages();
    }

    private void subscribeEvents(final Callback2<String> callback) {
        Log.w(TAG, "subscribeEvents");
        // The listeners are attached only when the conference is first built; a second setup on
        // the same instance calls start again on the existing object.
        if (mSession == null) {
            mSession = new ScreenShareConference(mSdk, mBinderId);
            mSession.setSessionListener(new ScreenShareConference.SessionListener() {

                @Override
                public void onSessionReady() {
                    Log.w(TAG, "subscribeEvents->onSessionReady");
                    postServerLog(TAG, "onSessionReady retrieve pages");
                    // Rosters and pages are subscribed only once the conference is ready, and the
                    // start/join caller learns of success last, with the meet key.
                    subscribeRosterList();
                    retrievePages2(null);
                    if (callback != null) {
                        callback.onSuccess(mSessionId);
                    }
                }

                @Override
                public void onSessionTimeElapsed(long timeInSeconds) {
                    Log.w(TAG, "onSessionTimeElapsed timeInSeconds=" + timeInSeconds);
                    postServerLog(TAG, "onSessionTimeEasped timeInSeconds=" + timeInSeconds);
                    if (mSessionCallback != null) {
                        mSessionCallback.onSessionTimeElapsed(timeInSeconds);
                    }
                }

                @Override
                public void onSessionUpdated() {
                    Log.w(TAG, "onSessionUpdated ");
                    if (mSessionCallback != null) {
                        mSessionCallback.onSessionUpdated();
                    }
                }

                @Override
                public void onSessionExpired() {
                    Log.w(TAG, "onSessionExpired ");
                    postServerLog(TAG, "onSessionExpired");
                    if (mSessionCallback != null) {
                        mSessionCallback.onSessionExpired();
                    }
                }

                @Override
                public void onSessionEnded() {
                    Log.w(TAG, "onSessionEnded ");
                    postServerLog(TAG, "onSessionEnded");
                    if (mSessionCallback != null) {
                        mSessionCallback.onSessionEnded();
                    }
                }

                @Override
                public void onPresenterGranted() {
                    postServerLog(TAG, "onPresenterChange");
                    if (mRosterListener != null) {
                        mRosterListener.onPresenterGranted();
                    }
                }

                @Override
                public void onPresenterRevoked() {
                    postServerLog(TAG, "onPresenterChange");
                    if (mRosterListener != null) {
                        mRosterListener.onPresenterRevoked();
                    }
                }

            });
            mSession.setConnectionListener(new ScreenShareConference.ConnectionListener() {

                // Set on the first disconnect and never cleared, so onReconnected is forwarded
                // only once a disconnect has been seen and for every reconnect after that.
                private boolean disconnected = false;

                @Override
                public void onDisconnected() {
                    Log.d(TAG, "onDisconnected ");
                    postServerLog(TAG, "onDisconnected");
                    if (mSessionCallback != null) {
                        mSessionCallback.onDisconnected();
                    }
                    disconnected = true;
                }

                @Override
                public void onReconnected() {
                    Log.d(TAG, "onReconnected ");
                    postServerLog(TAG, "onReconnected isDisconnected=" + disconnected);
                    // A reconnect without a prior disconnect is only logged, not forwarded.
                    if (mSessionCallback != null && disconnected) {
                        mSessionCallback.onReconnected();
                    }
                }

                @Override
                public void onTimeout() {
                    Log.d(TAG, "onReconnectingTimeout");
                    postServerLog(TAG, "onReconnectingTimeout");
                    if (mSessionCallback != null) {
                        mSessionCallback.onReconnectingTimeout();
                    }
                }

            });
            mSession.setAudioConfListener(new ScreenShareConference.AudioConfListener() {

                @Override
                public void onAudioConfStarted() {
                    postServerLog(TAG, "onAudioConfStarted");
                    // An update also marks audio as started, so a listener attached after the
                    // conference began still ends with the right state.
                    mAudioStarted = true;
                }

                @Override
                public void onAudioConfUpdated() {
                    postServerLog(TAG, "onAudioConfUpdated");
                    mAudioStarted = true;
                }

                @Override
                public void onAudioConfEnded() {
                    postServerLog(TAG, "onAudioConfEnded");
                    mAudioStarted = false;
                }

                @Override
                public void onAudioMutedByHost() {
                    postServerLog(TAG, "onAudioMutedByHost");
                }

                @Override
                public void onAudioUnmutedByHost() {
                    postServerLog(TAG, "onAudioUnmutedByHost");
                }
            });
            mSession.setVideoConfListener(new ScreenShareConference.VideoConfListener() {

                @Override
                public void onVideoConfStarted() {
                    postServerLog(TAG, "onVideoConfStarted");
                    mVideoConfStarted = true;
                }

            });
            mSession.setScreenShareListener(new ScreenShareConference.ScreenShareListener() {

                @Override
                public void onScreenShareConfStarted() {
                    postServerLog(TAG, "onScreenShareConfStarted");
                    mScreenShareConfStarted = true;
                }

                @Override
                public void onScreenShareConfUpdated() {
                    postServerLog(TAG, "onScreenShareConfUpdated");
                    // As with audio, an update implies the screen-share conference is running.
                    mScreenShareConfStarted = true;
                }

                @Override
                public void onScreenShareConfEnded() {
                    postServerLog(TAG, "onScreenShareConfEnded");
                    mScreenShareConfStarted = false;
                }

                @Override
                public void onScreenShareStarted(String pageItemId) {
                    postServerLog(TAG, "onScreenShareStarted pageItemId=" + pageItemId);
                    if (mComponentListener != null) {
                        // Component listeners learn of screen sharing here, with no check against
                        // earlier starts, so each start event fires again.
                        mComponentListener.onComponentStarted(MxSession.ComponentType.ScreenShare);
                    }
                }

                @Override
                public void onScreenSharePaused() {
                    postServerLog(TAG, "onScreenSharePaused");
                }

                @Override
                public void onScreenShareResumed() {
                    postServerLog(TAG, "onScreenShareResumed");
                }

                @Override
                public void onScreenShareStopped(String pageItemId) {
                    postServerLog(TAG, "onScreenShareStopped pageItemId=" + pageItemId);
                }
            });
            mSession.setPageSharingListener(new ScreenShareConference.PageSharingListener() {

                @Override
                public void onPageShareUpdated(String pageId) {
                }

                @Override
                public void onPageSharingStopped() {
                    postServerLog(TAG, "onPageSharingStopped");
                }

                @Override
                public void onPageSharingSwitched() {
                    // A switch counts as file presenting only when the shared page is a non-legacy
                    // page; a legacy screen-share page or no page only logs.
                    if (isSharingPageOpened()) {
                        Log.d(TAG, "onPageSharingSwitched fileShareStarted");
                        postServerLog(TAG, "onPageSharingSwitched fileShareStarted");
                        if (mComponentListener != null) {
                            mComponentListener.onComponentStarted(MxSession.ComponentType.FilePresenting);
                        }
                    } else {
                        postServerLog(TAG, "onPageSharingSwitched there isn't sharing Page");
                        Log.e(TAG, "onPageSharingSwitched there isn't sharing page!!!");
                    }
                }

                @Override
                public void onPageShareProgress(String pageId, long total, long value) {
                }
            });

            mSession.setRecordListener(new ScreenShareConference.RecordListener() {

                @Override
                public void onRecordStateChanged(int status) {
                    Log.d(TAG, "onRecordStateChanged state=" + status);
                    postServerLog(TAG, "onRecordStateChanged state=" + status);
                    if (mSessionCallback != null) {
                        // The status integer is forwarded unchanged; getRecordingStatus reads the
                        // same value from the board property.
                        mSessionCallback.onRecordStateChanged(status);
                    }
                }
            });
        }
        mSession.start();
    }

    private void subscribeChatMessages() {
        // Uses the fixed comments key from init, so the request id and listener key always match.
        JsonRequest request = new JsonRequest("RETRIEVE_LIST");
        request.setRequestId(mCommentsSubscribeId);
        request.setObjectId(getBinderId());
        request.setSubscribe(true);
        request.addDataItem("property", "comments");
        mSdk.registerSubscribeListener(mCommentsSubscribeId, new MxBinderSdk.OnSubscribeListener() {
            @Override
            public void onExecute(JsonResponse response, String error) {
                // Both the initial list and later updates go to handleChatMessages; failures are
                // only logged.
                if (response.isRequestSuccess()) {
                    JsonResponseData datas = response.getDatas();
                    handleChatMessages(datas);
                } else {
                    Log.w(TAG, "subscribeChatMessages onExecute error!");
                }
            }

            @Override
            public void onResponse(JsonResponse response, String error) {
                if (response.isRequestSuccess()) {
                    JsonResponseData datas = response.getDatas();
                    handleChatMessages(datas);
                } else {
                    Log.w(TAG, "subscribeChatMessages onResponse invalid response!");
                }
            }
        });
        mSdk.sendLongRequest(request);
    }

    private void handleChatMessages(JsonResponseData data) {
        // Fires the Chat component once, on the first response that carries at least one comment;
        // empty or missing lists change nothing.
        List<JsonResponseData> comments = data
                .datasWithKey("comments");
        if (!mChatStarted && comments != null && comments.size() != 0) {
            if (mComponentListener != null) {
                mComponentListener.onComponentStarted(MxSession.ComponentType.Chat);
            }
            // Set even without a component listener, so a listener attached later never receives
            // this start event.
            mChatStarted = true;
        }
    }

    private void subscribeRosterList() {
        logToServer("subscribeRosterList");
        // Removes any previous roster listener before registering a new one under a fresh id.
        unsubscribeRosters();
        JsonRequest request = new JsonRequest("RETRIEVE_LIST");
        mRosterSubscribeId = UUID.randomUUID().toString();
        request.setRequestId(mRosterSubscribeId);
        request.setObjectId(mBinderId);
        request.addDataItem("property", "rosters");
        request.setSubscribe(true);
        mSdk.registerSubscribeListener(mRosterSubscribeId, new MxBinderSdk.OnSubscribeListener() {

            @Override
            public void onResponse(JsonResponse response, String error) {
                // Updates carry per-roster operations and go to handleRostersUpdated; the initial
                // full list goes to handleRostersResponse. Failed responses are dropped silently.
                if (response.isRequestSuccess()) {
                    JsonResponseData datas = response.getDatas();
                    handleRostersUpdated(datas);
                }
            }

            @Override
            public void onExecute(JsonResponse response, String error) {
                if (response.isRequestSuccess()) {
                    JsonResponseData datas = response.getDatas();
                    handleRostersResponse(datas);
                }
            }
        });

        mSdk.sendLongRequest(request);
    }

    /**
     * Adds rosters from the initial list that are not yet mirrored; the roster listener is not
     * told about them, only later ADD events reach it.
     */
    private void handleRostersResponse(JsonResponseData rostersData) {
        List<JsonResponseData> rosters = rostersData.datasWithKey("rosters");
        for (JsonResponseData rosterData : rosters) {
            String rosterId = rosterData.stringValueWithKey("id");
            // Entries without an id are skipped rather than creating a participant with an empty
            // key.
            if (TextUtils.isEmpty(rosterId)) {
                Log.e(TAG, "handleRostersResponse, invalid RosterId");
                continue;
            }
            // The map is keyed by participant id, which RosterParticipant derives from the roster
            // id, so lookups go through the same resolution.
            String participantId = RosterParticipant.resolveParticipantId(
                    mSdk, mBinderId, rosterId);
            Participant participant = mParticipants.get(participantId);
            if (participant == null) {
                participant = new RosterParticipant(mSdk, mBinderId, rosterId);
                mParticipants.put(participant.getParticipantId(), participant);
                // Status is re-evaluated after each new participant, so a participant joining with
                // camera or voice on can fire the component event.
                checkVideoAudioStatus();
            }
        }
    }

    /**
     * Each change names its roster and an operation; ADD, UPDATE and DELETE are dispatched, and
     * other operation strings are ignored.
     */
    private void handleRostersUpdated(JsonResponseData rostersData) {
        List<JsonResponseData> rosters = rostersData.datasWithKey("rosters");
        for (JsonResponseData rosterData : rosters) {
            String rosterId = rosterData.stringValueWithKey("id");
            if (TextUtils.isEmpty(rosterId)) {
                Log.e(TAG, "handleRostersUpdated, invalid RosterId");
                continue;
            }
            String operation = rosterData.stringValueWithKey("operation");
            Log.d(TAG, "handleRostersUpdated rosterId=" + rosterId + " operation=" + operation);

            switch (operation) {
                case "ADD":
                    onRosterEnter(rosterId);
                    break;
                case "UPDATE":
                    onRosterUpdated(rosterId);
                    break;
                case "DELETE":
                    onRosterLeft(rosterId);
                    break;
            }
        }
    }

    private void checkVideoAudioStatus() {
        // Recomputes from all remote participants, skipping the local user, whether anyone has
        // camera on and whether anyone has voice or call-in.
        postServerLog(TAG, "checkVideoAudioStatus");
        boolean isVideoOn = false;
        boolean isVoipOn = false;
        for (Participant participant : mParticipants.values()) {
            if (participant.isMyself()) {
                continue;
            }
            if (participant.getVideoStatus() == Participant.VideoStatus.InCameraOn) {
                isVideoOn = true;
            }
            if (participant.getVoipStatus() != Participant.VoipStatus.None
                    || participant.getCallInStatus() != Participant.CallInStatus.None) {
                isVoipOn = true;
            }
        }
        // Edge-triggered: with mVideoStarted false and one remote camera now on, Video fires once
        // and the flag becomes true; further checks while a camera stays on fire nothing; once all
        // cameras are off the flag returns to false and the next camera can fire again.
        if (!mVideoStarted && isVideoOn) {
            postServerLog(TAG, "checkVideoAudioStatus video component started");
            if (mComponentListener != null) {
                mComponentListener.onComponentStarted(MxSession.ComponentType.Video);
            }
        }
        mVideoStarted = isVideoOn;

        // The same off-to-on rule for Audio, driven by voice or call-in status rather than the
        // conference audio events.
        if (!mAudioStartedFlag && isVoipOn) {
            postServerLog(TAG, "checkVideoAudioStatus audio component started");
            if (mComponentListener != null) {
                mComponentListener.onComponentStarted(MxSession.ComponentType.Audio);
            }
        }
        mAudioStartedFlag = isVoipOn;
    }

    private void onRosterEnter(String newRosterId) {
        Log.d(TAG, "onRosterEnter rosterId= " + newRosterId);
        String existParticipantId = RosterParticipant.resolveParticipantId(
                mSdk, mBinderId, newRosterId);
        // A roster already mirrored is ignored, so duplicate ADD events neither replace the object
        // nor notify twice.
        Participant existParticipant = mParticipants.get(existParticipantId);
        if (existParticipant != null)
            return;

        RosterParticipant newRoster = new RosterParticipant(mSdk, mBinderId, newRosterId);
        mParticipants.put(newRoster.getParticipantId(), newRoster);
        // Status is checked before the roster listener hears of the entry, so component events
        // precede onRosterEntered.
        checkVideoAudioStatus();
        if (mRosterListener != null) {
            mRosterListener.onRosterEntered(newRoster);
        }
        postServerLog(TAG, "onRosterEnter participant=" + newRoster + " rosterId=" + newRosterId + " participant count=" + mParticipants.size());
    }

    private void onRosterUpdated(String rosterId) {
        Log.d(TAG, "onRosterUpdated rosterId= " + rosterId);
        String existParticipantId = RosterParticipant.resolveParticipantId(
                mSdk, mBinderId, rosterId);
        // An update for an unknown roster builds a participant just for this notification; it is
        // not stored in mParticipants.
        Participant participant = mParticipants.get(existParticipantId);
        if (participant != null) {
            Log.d(TAG, "onRosterUpdate, find the roster!!!");
        } else {
            Log.e(TAG, "onRosterUpdated can't find participant with Id=" + rosterId);
            participant = new RosterParticipant(mSdk, mBinderId, rosterId);
        }
        // getMyRoster can insert the local roster into mParticipants if it is missing, before the
        // status check runs.
        Log.d(TAG, "onRosterUpdated myRosterId=" + getMyRoster().getParticipantId());
        checkVideoAudioStatus();
        if (mRosterListener != null) {
            mRosterListener.onRosterUpdated(participant);
        }
        postServerLog(TAG, "onRosterUpdated participant=" + participant
                + " participant count=" + mParticipants.size());
    }

    private void onRosterLeft(String rosterId) {
        String existParticipantId = RosterParticipant.resolveParticipantId(
                mSdk, mBinderId, rosterId);
        // An unknown roster is logged and otherwise ignored; a known one is removed and reported
        // to the roster listener.
        Participant existParticipant = mParticipants.get(existParticipantId);
        postServerLog(TAG, "onRosterLeft participant=" + existParticipant + " rosterItemId=" + rosterId
                + " participant count=" + mParticipants.size() + " participantId=" + existParticipantId);
        // Video and audio flags are not recomputed here, so they catch up on the next roster add
        // or update.
        if (existParticipant != null) {
            mParticipants.remove(existParticipant.getParticipantId());
            if (mRosterListener != null) {
                mRosterListener.onRosterLeft(existParticipant);
            }
        }
    }

    /**
     * Builds the list handed to callback from the initial page/file list, and registers new files
     * and pages in the shared maps on the way.
     */
    private void handlePagesResponse2(JsonResponse response, Callback2<List<PageItem>> callback) {
        Log.w(TAG, "handlePagesResponse response=" + response);
        logToServer("handlePagesResponse response=" + response);
        if (response == null) {
            // no response content.
            Log.w(TAG, "handlePagesResponse(), no response content!");
            return;
        }
        // Only a SUCCESS code type is parsed; any other code goes to onError with the server's
        // code and description.
        if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
            List<PageItem> pages = new ArrayList<>();
            JsonResponseData datas = response.getDatas();
            if (datas != null) {
                List<JsonResponseData> files = datas.datasWithKey("files");
                if (files != null)
                    for (JsonResponseData fileData : files) {
                        String fileId = fileData.stringValueWithKey("id");
                        // Files already known are reused, so a resubscribe keeps the same FileItem
                        // objects.
                        FileItem file = mFiles.get(fileId);
                        if (file == null) {
                            file = new FileItem();
                            file.setId(fileId);
                            file.setObjectId(mBinderId);
                            mFiles.put(fileId, file);
                        }
                        List<JsonResponseData> fileDataPages = fileData
                                .datasWithKey("pages");
                        // A file with pages contributes its pages to the result; a file without
                        // pages contributes itself. Example: file A with pages p1 and p2 plus file
                        // B with none gives [p1, p2, B].
                        if (fileDataPages != null && !fileDataPages.isEmpty()) {
                            for (JsonResponseData pageData : fileDataPages) {

                                String pageId = pageData
                                        .stringValueWithKey("id");
                                // Pages already in mPagesById, including a placeholder made by
                                // getSharingPage, are reused and not added to mPages again.
                                Page page = mPagesById.get(pageId);
                                if (page == null) {
                                    page = new Page();
                                    page.setId(pageId);
                                    page.setObjectId(mBinderId);
                                    mPagesById.put(pageId, page);
                                    mPages.add(page);
                                }
                                pages.add(page);
                            }
                        } else {
                            pages.add(file);
                        }
                    }
            }
            if (callback != null) {
                callback.onSuccess(pages);
            }
        } else {
            if (callback != null) {
                callback.onError(response.getErrorCode(), response.getErrorDescription());
            }
        }
    }

    /**
     * Applies change events from the page subscription: entries are first collected per operation,
     * then the add and delete groups are applied and announced together.
     */
    private void handlePagesUpdate(JsonResponse response) {
        Log.w(TAG, "handlePagesUpdate response=" + response);
        if (response == null) {
            // no response content.
            Log.w(TAG, "handlePagesResponse(), no response content!");
            return;
        }
        if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
            List<FileItem> fileUpdated = new ArrayList<>();
            List<FileItem> filesAdd = new ArrayList<>();
            List<FileItem> filesDelete = new ArrayList<>();
            List<Page> pagesUpdated = new ArrayList<>();
            List<Page> pagesAdd = new ArrayList<>();
            List<Page> pagesDelete = new ArrayList<>();
            JsonResponseData datas = response.getDatas();
            if (datas != null) {
                List<JsonResponseData> files = datas.datasWithKey("files");
                if (files != null)
                    for (JsonResponseData fileData : files) {

                        String fileId = fileData.stringValueWithKey("id");
                        String operation = fileData.stringValueWithKey("operation");
                        JsonResponseData eventData = fileData.dataWithKey("event");
                        // An ADD reuses a known FileItem or makes a new one; mFiles is updated
                        // later by onFilesAdded, which also notifies listeners.
                        if ("ADD".equals(operation)) {
                            FileItem file = mFiles.get(fileId);
                            if (file == null) {
                                file = new FileItem();
                                file.setId(fileId);
                                file.setObjectId(mBinderId);
                            }
                            filesAdd.add(file);
                        } else if ("UPDATE".equals(operation)) {
                            FileItem file = mFiles.get(fileId);
                            if (file != null) {
                                if (eventData != null && "FILE_UPLOAD".equals(eventData.stringValueWithKey("name"))) {
                                    String event_status = eventData.stringValueWithKey("upload_status");
                                    if ("UPLOADING".equals(event_status) || "DONE".equals(event_status) || "ERROR".equals(event_status)) {

                                    } else if ("CONVERT_FAILED".equals(event_status)) {
                                        notifyFileUpdated(file);
                                    }
                                }
                                fileUpdated.add(file);
                            }
                        } else if ("DELETE".equals(operation)) {
                            // The file leaves mFiles here, before listeners are told, so getFiles
                            // no longer includes it during onFileRemoved.
                            FileItem file = mFiles.remove(fileId);
                            if (file != null) {
                                filesDelete.add(file);
                            }
                        } else if ("PAGE_CREATE".equals(operation)) {
                            // Page operations carry the page id under page_id rather than id; a
                            // create for a page already known is ignored.
                            String pageId = fileData.stringValueWithKey("page_id");
                            Page page = mPagesById.get(pageId);
                            if (page == null) {
                                page = new Page();
                                page.setId(pageId);
                                page.setObjectId(mBinderId);
                                pagesAdd.add(page);
                            }
                        } else if ("PAGE_UPDATE".equals(operation)) {
                            String pageId = fileData.stringValueWithKey("page_id");
                            Page page = mPagesById.get(pageId);
                            if (page != null) {
                                pagesUpdated.add(page);
                            }
                        } else if ("PAGE_DELETE".equals(operation)) {
                            // Deletes for unknown page ids are dropped, so listeners only hear
                            // about pages they could have seen.
                            String pageId = fileData.stringValueWithKey("page_id");
                            Page page = mPagesById.get(pageId);
                            if (page != null) {
                                pagesDelete.add(page);
                            }
                        }

                        boolean file_thumbnail_changed = fileData.hasKey("file_thumbnail_changed");
                        boolean page_thumbnail_changed = fileData.hasKey("page_thumbnail_changed");
                    }
            }

            // Groups are applied in a fixed order: files added, files deleted, pages created,
            // pages deleted.
            if (!filesAdd.isEmpty()) {
                onFilesAdded(filesAdd);
            }

            if (!filesDelete.isEmpty()) {
                onFilesDeleted(filesDelete);
            }

            if (!pagesAdd.isEmpty()) {
                onPagesCreated(pagesAdd);
            }

            if (!pagesDelete.isEmpty()) {
                onPagesDeleted(pagesDelete);
            }
        }
    }

    private void notifyFileUpdated(FileItem file) {
        // Marks the file's status before notifying every page listener; a null file is still
        // passed to the listeners.
        if (file != null) {
            file.setStatus(40);
        }
        for (PageCallback callback : mPageListeners) {
            callback.onFileUpdated(file);
        }
    }

    private void unsubscribeComments() {
        // The comments key is kept after unregistering, since init creates it once and a later
        // subscription reuses it.
        if (mCommentsSubscribeId != null) {
            mSdk.unregisterSubscribeListener(mCommentsSubscribeId);
        }
    }

    private void unsubscribeRosters() {
        if (mRosterSubscribeId != null) {
            mSdk.unregisterSubscribeListener(mRosterSubscribeId);
            mRosterSubscribeId = null;
        }
    }

    private void unsubscribePages() {
        // The key is cleared, so calling this again before the next retrievePages2 does nothing.
        if (!StringUtils.isEmpty(mPagesSubscribeId)) {
            mSdk.unregisterSubscribeListener(mPagesSubscribeId);
            mPagesSubscribeId = null;
        }
    }

    private void onFilesAdded(List<FileItem> files) {
        // Each file is stored before its listeners run, so getFiles already includes it inside
        // onFileAdded.
        for (FileItem file : files) {
            mFiles.put(file.getId(), file);
            for (PageCallback callback : mPageListeners) {
                callback.onFileAdded(file);
            }
        }
    }

    private void onFilesDeleted(List<FileItem> files) {
        for (FileItem file : files) {
            // The entry was already removed from mFiles by handlePagesUpdate before this runs.
            for (PageCallback callback : mPageListeners) {
                callback.onFileRemoved(file);
            }
            mFiles.remove(file);
        }
    }

    private void onPagesCreated(List<Page> pages) {
        for (Page page : pages) {
            Log.w(TAG, "onBinderPagesCreated page=" + page);
            postServerLog(TAG, "onBinderPagesCreated page=" + page);
            // Pages go into both the id map and the ordered list before listeners are told, so
            // getPageById and getPages see them inside onPageAdded.
            mPagesById.put(page.getId(), page);
            mPages.add(page);
            for (PageCallback callback : mPageListeners) {
                callback.onPageAdded(page);
            }
        }
    }

    private void onPagesDeleted(List<Page> pages) {
        Log.w(TAG, "onBinderPagesDeleted pages=" + pages.size());
        // Listeners are iterated over a copy, so a listener that removes itself in onPageRemoved
        // does not change the list being looped over.
        List<PageCallback> listeners = new ArrayList<>();
        listeners.addAll(mPageListeners);
        for (Page page : pages) {
            Log.w(TAG, "onBinderPagesDeleted page=" + page);
            postServerLog(TAG, "onBinderPagesDeleted page=" + page);
            // The page leaves both the id map and the ordered list before its listeners are
            // called.
            mPagesById.remove(page.getId());
            mPages.remove(page);
            for (PageCallback callback : listeners) {
                callback.onPageRemoved(page);
            }
        }
    }

    @Override
    public void setComponentListener(ComponentCallback mComponentListener) {
        this.mComponentListener = mComponentListener;
    }

    private void logToServer(String info) {
        // Sends under the class name as tag; like postServerLog, it does nothing until a board id
        // exists.
        postServerLog("LiveSessionInteractorImpl",
                info);
    }

    private void queryMeet2(@NonNull String meetId, final Callback2<UserBoard> callback) {
        // An empty meet key returns without calling callback, so a join waiting on this query
        // would not continue.
        if (StringUtils.isEmpty(meetId)) {
            // Meet ID cannot be empty.
            Log.w(TAG, "queryMeet(), <meetId> cannot be empty!");
            return;
        }

        JsonRequest request = new JsonRequest("USER_QUERY_USERBOARD_BY_MEET_KEY");
        request.setRequestId(UUID.randomUUID().toString());
        // The query is addressed to the current user, looking up that user's board for the given
        // meet key.
        request.setObjectId(mSdk.getUserId());
        request.addDataItem("meet_key", meetId);
        Log.i(TAG, "queryMeet(), req={}", request);
        mSdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String error) {
                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    JsonResponseData datas = response.getDatas();
                    UserBoard userBoard = null;
                    // A successful response without data yields a null board, which joinMeet
                    // treats as not owner.
                    if (datas != null) {
                        String userBoardId = datas.stringValueWithKey("id");
                        userBoard = new UserBoard();
                        userBoard.setId(userBoardId);
                        userBoard.setObjectId(mSdk.getUserId());
                    }
                    if (callback != null) {
                        callback.onSuccess(userBoard);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

}
