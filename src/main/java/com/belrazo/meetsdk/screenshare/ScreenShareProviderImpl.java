/*
 * Runs screen sharing for one live session. A presenter captures the top activity's window and
 * publishes it; an attendee joins an existing share and receives monitor frames. Starting first
 * secures the presenter role, asks the server for a sharing page, builds connection parameters
 * from session properties and starts the shared desktop engine; joining reads the existing sharing
 * page and joins the engine instead. Engine sink callbacks complete the pending start callback and
 * forward monitor, cursor and frame updates to the monitor listener. Stopping goes through
 * stopScreenShareSession and stopScreenShareComponent, and onStopped then clears sharing status
 * and finishes the pending stop and cleanup callbacks.
 */
package com.belrazo.meetsdk.screenshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belrazo.binder.cache.DesktopShareEngine;
import com.belrazo.binder.cache.Geometry;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.model.element.LiveSessionInteractor;
import com.belrazo.binder.element.ScreenShareConference;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.ScreenShareProvider;
import com.belrazo.meetsdk.core.ActivityTracker;
import com.belrazo.meetsdk.core.SessionEvents;
import com.belrazo.meetsdk.error.SessionErrorImpl;
import com.belrazo.meetsdk.network.ProxySettings;
import com.belrazo.meetsdk.share.FileShareFragment;
import com.belrazo.mxtp.MXNetworkProxy;
import com.belrazo.util.Log;

import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves three roles at once: it receives the engine's onStopped as its state listener, it is the
 * session event sink, and it is the ScreenShareSession handed to listeners. Fields hold one
 * engine, one page and one pending callback of each kind at a time.
 */
public class ScreenShareProviderImpl implements DesktopShareEngine.EngineStateListener, SessionEvents, ScreenShareSession {
    private static final String TAG = "f";
    /**
     * Cleared by cleanup. Once it is null, isShareInProgress reports false and
     * buildConferenceParams returns an empty ServerInfo.
     */
    private MxBinderSdk sdk;
    /**
     * Supplies the session object id, the presenter role, the sharing page and status publishing.
     * It is nulled by cleanup, and several async callbacks check it before use.
     */
    private LiveSessionInteractor liveSessionInteractor;
    /**
     * Set from the page id returned by createAndSwitchPage, or from the interactor in
     * initAttendeeView. checkScreenShareState does nothing while it is null, and the stop paths
     * clear it.
     */
    private Page sharingPage;
    /**
     * Id of the page this instance shares or views. The conference's onScreenShareStopped ignores
     * stop events that carry a different id.
     */
    private String pageItemId;
    /**
     * Fetched lazily in initDSModel. A non-null value means a share component exists, and every
     * stop path releases it and sets it back to null.
     */
    private DesktopShareEngine dsEngine;
    /**
     * The activity whose decor view is captured. It is updated by the ActivityTracker listener and
     * read when capture starts in onStarted.
     */
    private Activity topActivity;
    /**
     * Frame holder whose bitmap is sized to the shared monitor. It is created lazily by
     * updateMonitorBitmap and emptied by releaseAttendeeBitmap.
     */
    private ScreenShareSession.ShareFrame monitorBitmapData;
    private ScreenShareConference screenShareConference;
    /**
     * True for an attendee join and false for a presenter start. onStarted reads it to choose
     * between its two completion paths.
     */
    private boolean isJoinShare;
    private ScreenShareSession.ShareState shareState = ScreenShareSession.ShareState.Stopped;
    /**
     * Pending result of startScreenShare or joinScreenShare. Each path that completes or fails it
     * sets it to null straight afterwards, so it is reported only once.
     */
    private ApiCallback<Void> startCallback;
    /**
     * Pending result of quitShare or forceEndShare. It is completed by onStopped or by a stop path
     * that finds no engine, or failed when the presenter's page stop fails.
     */
    private ApiCallback<Void> stopCallback;
    /**
     * Becomes true only in the sink's onStarted (after Started status is published, for a
     * presenter). onStopped and cleanup reset it, and quitShare, forceEndShare and
     * createScreenShareFragment refuse to run while it is false.
     */
    private boolean componentValid = false;
    /**
     * Views to exclude, stored when setIgnoreViews ran before an engine existed.
     * startScreenShareConference replays them once the engine has started.
     */
    private List<String> ignoreViews;
    private ScreenShareSession.MonitorListener monitorListener;
    private ScreenShareProvider.OnScreenShareEventListener listener;
    /**
     * Finished on the same paths as stopCallback, and always just before it.
     */
    private ScreenShareSession.ShareCallback cleanupCallback;
    private ScreenShareSession.ShareStateListener sharePauseListener;

    /**
     * Stores only the sdk and the interactor; the context is not kept. No conference or engine
     * exists until initScreenShareSession runs and a start or join follows.
     */
    public ScreenShareProviderImpl(Context context, MxBinderSdk sdk, LiveSessionInteractor liveSessionInteractor) {
        this.sdk = sdk;
        this.liveSessionInteractor = liveSessionInteractor;
    }

    /**
     * Tears down in a fixed order: flags and page state first, then the conference, then the
     * engine, and last the interactor and sdk references. Afterwards quitShare and forceEndShare
     * fail with code 260 because componentValid is false, and isShareInProgress reports false.
     */
    public void cleanup() {
        Log.i(TAG, "cleanup");
        // Runs while the interactor is still set, so this line still reaches the session log
        // rather than the platform log.
        this.logStatus("cleanup");
        this.componentValid = false;
        this.monitorListener = null;
        this.sharingPage = null;
        this.pageItemId = null;
        this.topActivity = null;
        this.isJoinShare = false;
        // Nulling the conference lets a later initScreenShareSession build a fresh one, since that
        // method creates it only when the field is null.
        if (this.screenShareConference != null) {
            this.screenShareConference.close();
            this.screenShareConference = null;
        }

        if (this.dsEngine != null) {
            DesktopShareEngine engine = this.dsEngine;
            // The sink is detached before stop, so engine events raised during teardown no longer
            // reach this instance.
            engine.setEngineSink((DesktopShareEngine.EngineMonitorListener) null);
            engine.stop();
            // Passing null as the state listener means onStopped is not called back here.
            // Pending stop and cleanup callbacks are therefore not completed by this path.
            DesktopShareEngine.release((DesktopShareEngine.EngineStateListener) null);
            this.dsEngine = null;
        }

        this.ignoreViews = null;
        // Nulled only after the engine is gone. Async results arriving later meet the null checks
        // in onStopped, onStarted and createAndSwitchPage.
        this.liveSessionInteractor = null;
        this.sdk = null;
    }

    /**
     * Writes to the session log while an interactor exists and falls back to a platform warning
     * otherwise, so messages logged after cleanup are still recorded.
     */
    public void logStatus(String log) {
        if (this.liveSessionInteractor != null) {
            this.liveSessionInteractor.log("ScreenShareProviderImpl", log);
        } else {
            Log.w("ScreenShareProviderImpl", log);
        }

    }

    /**
     * Must run before a start or join. It hooks activity changes so capture follows the visible
     * window, records the current top activity, and creates and starts the conference whose events
     * drive remote stops. Repeated calls reuse the existing conference.
     */
    public void initScreenShareSession() {
        ActivityTracker activityTracker = ActivityTracker.getInstance();
        if (activityTracker != null) {
            ActivityTracker.getInstance().setListener(new ActivityTracker.ActivityListener() {
                @Override
                public void onForegroundChanged(boolean isBackground, Activity activity) {
                }

                @Override
                public void onActivityChanged(boolean isBackground, Activity activity) {
                    Log.w(TAG, "onActivityChanged isAppBackground=" + isBackground + " topActivity=" + activity);
                    ScreenShareProviderImpl.this.logStatus("onActivityChanged isAppBackground=" + isBackground + " topActivity=" + activity);
                    // The activity is stored even when no engine exists yet; onStarted reads it
                    // later when capture begins.
                    ScreenShareProviderImpl.this.topActivity = activity;
                    if (ScreenShareProviderImpl.this.dsEngine != null && ScreenShareProviderImpl.this.topActivity != null) {
                        // While an engine exists, it is moved to the new window's decor view
                        // straight away.
                        ScreenShareProviderImpl.this.dsEngine.onViewChanged(ScreenShareProviderImpl.this.topActivity.getWindow().getDecorView());
                    }

                }
            });
            // Seeds the field so a share started before any activity change still has a window to
            // capture.
            this.topActivity = ActivityTracker.getInstance().getTopActivity();
        }

        this.isJoinShare = false;
        if (this.screenShareConference == null) {
            // Dereferences the interactor for its object id, so this needs a non-null interactor
            // and cannot run after cleanup.
            this.screenShareConference = new ScreenShareConference(this.sdk, this.liveSessionInteractor.getObjectId());
            this.screenShareConference.setListener(new ScreenShareConference.ConferenceListener() {
                @Override
                public void onConferenceConnected() {
                    ScreenShareProviderImpl.this.logStatus("ScreenShareProvider");
                }

                @Override
                public void onConferenceUpdated() {
                    ScreenShareProviderImpl.this.logStatus("onScreenShareConfUpdated");
                }

                @Override
                public void onConferenceEnded() {
                    // A conference end stops the local component without checking any page id,
                    // then tells the share listener.
                    ScreenShareProviderImpl.this.logStatus("onScreenShareConfEnded");
                    ScreenShareProviderImpl.this.stopScreenShareComponent();
                    if (ScreenShareProviderImpl.this.listener != null) {
                        ScreenShareProviderImpl.this.listener.onScreenShareStopped(ScreenShareProviderImpl.this);
                    }

                }

                @Override
                public void onScreenShareStarted(String pageItemId) {
                    ScreenShareProviderImpl.this.logStatus("onScreenShareStarted pageItemId= " + pageItemId);
                }

                @Override
                public void onScreenSharePaused() {
                    ScreenShareProviderImpl.this.logStatus("onScreenSharePaused");
                    if (ScreenShareProviderImpl.this.sharePauseListener != null) {
                        ScreenShareProviderImpl.this.sharePauseListener.onSharePaused(ScreenShareProviderImpl.this);
                    }

                }

                @Override
                public void onScreenShareResumed() {
                    ScreenShareProviderImpl.this.logStatus("onScreenShareResumed");
                    if (ScreenShareProviderImpl.this.sharePauseListener != null) {
                        ScreenShareProviderImpl.this.sharePauseListener.onShareResumed(ScreenShareProviderImpl.this);
                    }

                }

                @Override
                public void onScreenShareStopped(String pageItemId) {
                    Log.i(TAG, "onScreenShareStopped pageItemId=" + pageItemId);
                    ScreenShareProviderImpl.this.logStatus("onScreenShareStopped pageItemId=" + pageItemId);
                    // With an id, only a stop for the tracked page is acted on: for example, with
                    // pageItemId "A" an event for "B" is ignored, and with no tracked id every
                    // event that carries an id is ignored. An event without an id is ignored for
                    // the presenter and acted on for an attendee.
                    if (pageItemId != null) {
                        if (!TextUtils.equals(ScreenShareProviderImpl.this.pageItemId, pageItemId)) {
                            Log.i(TAG, "onScreenShareStopped current pageItemId is " + ScreenShareProviderImpl.this.pageItemId + "! just ignore it!");
                            ScreenShareProviderImpl.this.logStatus("onScreenShareStopped current pageItemId is " + ScreenShareProviderImpl.this.pageItemId + "! just ignore it!");
                            return;
                        }
                    } else if (ScreenShareProviderImpl.this.liveSessionInteractor.isPresenter()) {
                        return;
                    }

                    // The local component is stopped before the listener is told, so the listener
                    // already sees the engine released.
                    ScreenShareProviderImpl.this.stopScreenShareComponent();
                    if (ScreenShareProviderImpl.this.listener != null) {
                        ScreenShareProviderImpl.this.listener.onScreenShareStopped(ScreenShareProviderImpl.this);
                    }

                }
            });
            this.screenShareConference.start();
        }

    }

    /**
     * The listener and callback are stored before the check so the failure is reported through the
     * same field. If the session property already reports a share in progress, the call fails with
     * code 514 and nothing is started.
     */
    public void startScreenShare(ScreenShareProvider.OnScreenShareEventListener listener, ApiCallback<Void> result) {
        this.logStatus("startScreenShare listener=" + listener);
        this.listener = listener;
        this.startCallback = result;
        if (this.isShareInProgress()) {
            if (this.startCallback != null) {
                this.startCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(514));
                this.startCallback = null;
            }

            this.logStatus("Start screen share failed because another screen share already in progress!");
            Log.e(TAG, "Start screen share failed because another screen share already in progress!");
        } else {
            this.startShare();
        }
    }

    /**
     * The mirror of startScreenShare: it fails with code 515 when the session property reports no
     * share in progress, and otherwise joins.
     */
    public void joinScreenShare(ScreenShareProvider.OnScreenShareEventListener listener, ApiCallback<Void> result) {
        this.logStatus("joinScreenShare listener=" + listener);
        this.listener = listener;
        this.startCallback = result;
        if (!this.isShareInProgress()) {
            if (this.startCallback != null) {
                this.startCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(515));
                this.startCallback = null;
            }

            Log.e(TAG, "Join screen share failed because of no screen share in progress!");
            this.logStatus("Join screen share failed because of no screen share in progress!");
        } else {
            this.joinShare();
        }
    }

    /**
     * Secures the presenter role first. If this participant already presents, that succeeds
     * synchronously; otherwise it waits for the role request.
     */
    private void startShare() {
        this.logStatus("startShare");
        this.isJoinShare = false;
        this.forceToBePresenter(true, new AsyncResult.Callback2<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The progress property is read again after the role request returns, so a share
                // that began in the meantime still fails with 514.
                if (!ScreenShareProviderImpl.this.isShareInProgress()) {
                    ScreenShareProviderImpl.this.createAndSwitchPage();
                } else {
                    if (ScreenShareProviderImpl.this.startCallback != null) {
                        ScreenShareProviderImpl.this.startCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(514));
                        ScreenShareProviderImpl.this.startCallback = null;
                    }

                    Log.w(TAG, "startShare, Sharing already started");
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (ScreenShareProviderImpl.this.startCallback != null) {
                    // Any role-request failure reaches the caller as code 516; the underlying code
                    // and message are only logged.
                    ScreenShareProviderImpl.this.startCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(516));
                    ScreenShareProviderImpl.this.startCallback = null;
                }

                Log.e(TAG, "startShare onError errorCode=" + errorCode + " message=" + errorMessage);
            }
        });
    }

    /**
     * Sends one CREATE_AND_START_DESKTOP_SHARING request with a fresh random request id for the
     * session object. Success leads to checkScreenShareState, and failure fails the start callback
     * with code 517.
     */
    private void createAndSwitchPage() {
        if (this.liveSessionInteractor == null) {
            Log.w(TAG, "createAndSwitchPage return for mLiveSessionInteractor is null!");
        } else {
            Log.w(TAG, "createAndSwitchPage");
            this.logStatus("createAndSwitchPage");
            JsonRequest request = new JsonRequest("CREATE_AND_START_DESKTOP_SHARING");
            request.setRequestId(UUID.randomUUID().toString());
            request.setObjectId(this.liveSessionInteractor.getObjectId());
            this.sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
                @Override
                public void onResponse(JsonResponse response, String errorMessage) {
                    if (response.isRequestSuccess()) {
                        // If cleanup ran while the request was outstanding, the response is
                        // dropped here and nothing further happens.
                        if (ScreenShareProviderImpl.this.liveSessionInteractor != null && ScreenShareProviderImpl.this.sdk != null) {
                            ScreenShareProviderImpl.this.sharingPage = new Page();
                            ScreenShareProviderImpl.this.sharingPage.setObjectId(ScreenShareProviderImpl.this.liveSessionInteractor.getObjectId());
                            // The local Page carries only the session object id and the page_id
                            // returned by the server. The same id then becomes pageItemId, which
                            // the conference stop filter compares against.
                            ScreenShareProviderImpl.this.sharingPage.setId(response.getDatas().stringValueWithKey("page_id"));
                            ScreenShareProviderImpl.this.pageItemId = ScreenShareProviderImpl.this.sharingPage.getId();
                            ScreenShareProviderImpl.this.checkScreenShareState();
                        }
                    } else {
                        if (ScreenShareProviderImpl.this.startCallback != null) {
                            // The failure carries the whole response text, so the caller can see
                            // what the server returned.
                            ScreenShareProviderImpl.this.startCallback.onFailed(SessionErrorImpl.create(517, response.toString()));
                            ScreenShareProviderImpl.this.startCallback = null;
                        }

                        ScreenShareProviderImpl.this.logStatus("createAndSwitchPage failed to start DesktopShare response=" + response);
                    }

                }
            });
        }
    }

    /**
     * The join flag is set before any work is done. onStarted reads it to skip publishing
     * the Started status, which only the presenter does.
     */
    private void joinShare() {
        Log.w(TAG, "joinShare");
        this.isJoinShare = true;
        // initAttendeeView fails when there is no interactor or no sharing page; the start
        // callback then fails with code 513.
        if (!this.initAttendeeView()) {
            if (this.startCallback != null) {
                this.startCallback.onFailed(SessionErrorImpl.create(513, "There isn't sharing page!"));
                this.startCallback = null;
            }

            Log.e(TAG, "joinShare fail to init attendee View");
        } else {
            // For an attendee, checkScreenShareState joins only if the session property still
            // reports a share in progress.
            this.checkScreenShareState();
        }
    }

    /**
     * Allowed only once the component is valid; otherwise the result fails at once with code 260.
     * The result is stored as stopCallback and settled later by the stop chain.
     */
    @Override
    public void quitShare(ApiCallback<Void> result) {
        Log.w(TAG, "stopShare result=" + result);
        this.logStatus("quitShare");
        if (!this.componentValid) {
            if (result != null) {
                result.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }

        } else {
            this.stopCallback = result;
            this.stopScreenShareSession();
        }
    }

    /**
     * First asks for the role through forceToBePresenter with false. If this participant already
     * presents, that succeeds at once; otherwise it waits for the role request. On success it runs
     * the same stop chain as quitShare.
     */
    @Override
    public void forceEndShare(final ApiCallback<Void> result) {
        Log.i(TAG, "forceEndShare mComponentValid=" + this.componentValid);
        this.logStatus("forceEndShare");
        if (!this.componentValid) {
            if (result != null) {
                result.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }

        } else {
            this.stopCallback = result;
            // If this fails, result gets code 516 and stopCallback no longer holds it, so a later
            // engine stop does not complete the same callback a second time.
            this.forceToBePresenter(false, new AsyncResult.Callback2<Boolean>() {
                @Override
                public void onSuccess(Boolean result1) {
                    ScreenShareProviderImpl.this.stopScreenShareSession();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Compared by identity, so a callback stored by a later quitShare or
                    // forceEndShare is left in place.
                    if (ScreenShareProviderImpl.this.stopCallback == result) {
                        ScreenShareProviderImpl.this.stopCallback = null;
                    }

                    if (result != null) {
                        result.onFailed(SessionErrorImpl.createWithDefaultMessage(516));
                    }

                }
            });
            // Cleared right after the role request is issued, which may be before or after its
            // callback runs. The stop chain reads the interactor's page rather than this field.
            this.sharingPage = null;
        }
    }

    /**
     * Returns null until the component is valid. It then builds a FileShareFragment in non-file
     * mode pointed at the interactor's current sharing page. With no page, the fragment is still
     * returned, just without object or page ids.
     */
    @Override
    public Fragment createScreenShareFragment() {
        this.logStatus("createScreenShareFragment mComponentValid = " + this.componentValid);
        if (!this.componentValid) {
            Log.e(TAG, "Component invalid return null fragment!");
            return null;
        } else {
            FileShareFragment fileShareFragment = new FileShareFragment();
            fileShareFragment.setFileShare(false);
            Page sharingPage = this.liveSessionInteractor.getSharingPage();
            if (sharingPage != null) {
                fileShareFragment.setObjectId(sharingPage.getObjectId());
                fileShareFragment.setPageId(sharingPage.getId());
            } else {
                Log.e(TAG, "createScreenShareFragment sharing Page is null!");
                this.logStatus("createScreenShareFragment sharing Page is null!");
            }

            return fileShareFragment;
        }
    }

    public void setIgnoreViews(List<String> views) {
        this.logStatus("setIgnoreViews views = " + views);
        // With an engine present the list is applied immediately and the buffer dropped, so
        // startScreenShareConference does not apply it a second time.
        if (this.dsEngine != null) {
            this.dsEngine.setExcludedViews(views);
            this.ignoreViews = null;
        } else {
            // Only startScreenShareConference replays this stored list; the join path does not.
            this.ignoreViews = views;
        }

    }

    @Override
    public void setListener(ScreenShareSession.MonitorListener listener) {
        // Stored for the sink callbacks installed in initDSModel. When an engine already exists,
        // its notifyMonitors is called as well.
        this.monitorListener = listener;
        if (this.dsEngine != null) {
            this.dsEngine.notifyMonitors();
        }

    }

    /**
     * Chooses how to stop. With no engine, the cleanup and stop callbacks finish at once. With a
     * legacy sharing page and the presenter role, page sharing is stopped remotely before the
     * component. In every other case the component stops directly.
     */
    private void stopScreenShareSession() {
        Log.w(TAG, "stopScreenShareSession()");
        if (this.dsEngine == null) {
            Log.e(TAG, "stopScreenShareSession(), mDSModel is null");
            this.logStatus("stopScreenShareSession mDSModel is already null!");
            if (this.cleanupCallback != null) {
                this.cleanupCallback.onFinished();
                this.cleanupCallback = null;
            }

            if (this.stopCallback != null) {
                this.stopCallback.onCompleted((Void) null);
                this.stopCallback = null;
            }

        } else {
            if (this.hasSharingPage()) {
                if (this.liveSessionInteractor.isPresenter()) {
                    if (this.liveSessionInteractor == null) {
                        return;
                    }

                    this.logStatus("stopScreenShareSession there is ScreenShare Page,need deletePage for presenter");
                    // The component is released only after the remote stop succeeds. On failure
                    // stopCallback fails with code 1 and the engine keeps running.
                    this.liveSessionInteractor.stopPageSharing(new AsyncResult.Callback2<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            ScreenShareProviderImpl.this.logStatus("Stop screen sharing successfully");
                            ScreenShareProviderImpl.this.sharingPage = null;
                            // State turns Stopped before the component is released, so onStopped
                            // runs with the state already updated.
                            ScreenShareProviderImpl.this.shareState = ScreenShareSession.ShareState.Stopped;
                            ScreenShareProviderImpl.this.stopScreenShareComponent();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            ScreenShareProviderImpl.this.logStatus("stopScreenShareSession fail to stopPageSharing errorCode=" + errorCode + " message=" + errorMessage);
                            if (ScreenShareProviderImpl.this.stopCallback != null) {
                                ScreenShareProviderImpl.this.stopCallback.onFailed(SessionErrorImpl.create(1, "Delete screen share page or broadcast screen share stopping status failed!"));
                                ScreenShareProviderImpl.this.stopCallback = null;
                            }

                        }
                    });
                } else {
                    Log.w(TAG, "stopScreenShareSession(), called by Attendee");
                    this.logStatus("stopScreenShareSession for attendee, just stop ScreenShare Core");
                    // An attendee has nothing to withdraw remotely, so it only releases its local
                    // engine.
                    this.stopScreenShareComponent();
                }
            } else {
                this.logStatus("stopScreenShareSession no ScreenShare Page, just stop ScreenShare Core");
                if (this.dsEngine != null) {
                    Log.w(TAG, "stopScreenShareSession(), called by Presenter");
                    this.stopScreenShareComponent();
                }
            }

        }
    }

    /**
     * Returns false with no interactor or no page. Otherwise the page's legacy flag decides, so a
     * non-legacy page counts as no sharing page in stopScreenShareSession.
     */
    public boolean hasSharingPage() {
        if (this.liveSessionInteractor == null) {
            return false;
        } else if (this.liveSessionInteractor.getSharingPage() == null) {
            return false;
        } else {
            return this.liveSessionInteractor.getSharingPage().isLegacyPageType();
        }
    }

    /**
     * When the engine is released, onStopped runs and completes the stop and cleanup
     * callbacks. If the release fails, those callbacks stay pending, but the engine reference is
     * cleared anyway.
     */
    protected void stopScreenShareComponent() {
        Log.i(TAG, "stopScreenShareComponent()");
        this.logStatus("stopScreenShareComponent mDSModel=" + this.dsEngine);
        // With no engine there is nothing to release, so pending callbacks finish here directly,
        // cleanup first and then stop.
        if (this.dsEngine == null) {
            if (this.cleanupCallback != null) {
                this.cleanupCallback.onFinished();
                this.cleanupCallback = null;
            }

            if (this.stopCallback != null) {
                this.stopCallback.onCompleted((Void) null);
                this.stopCallback = null;
            }
        } else {
            // This instance is passed as the state listener here, whereas cleanup passes null.
            if (!DesktopShareEngine.release(this)) {
                Log.w(TAG, "stopScreenShareComponent(), failed to release DS engine");
                this.logStatus("stopScreenShareComponent failed to release ScreenShare Engine");
            } else {
                this.onStopped();
            }

            Log.w(TAG, "stopScreenShareComponent() end");
            // Cleared even when release failed, so a later stop takes the no-engine branch and
            // completes any pending callbacks immediately.
            this.dsEngine = null;
            this.sharingPage = null;
        }
    }

    /**
     * Reads the session boolean property desktop_share_is_in_progress for this session's object.
     * It returns false when the sdk or interactor is missing, as after cleanup.
     */
    private boolean isShareInProgress() {
        return this.sdk != null && this.liveSessionInteractor != null ? this.sdk.getPropertyBoolValue(this.liveSessionInteractor.getObjectId(), "", "desktop_share_is_in_progress") : false;
    }

    /**
     * Continues only with a page of type 80 and a live interactor. The presenter starts the
     * conference; an attendee joins only while a share is in progress. In any other case nothing
     * happens and the start callback stays unresolved.
     */
    private void checkScreenShareState() {
        if (this.sharingPage == null) {
            Log.w(TAG, "checkScreenShareState failed for mDSPage is null");
        } else if (this.sharingPage.getPageType() == 80) {
            if (this.liveSessionInteractor == null) {
                Log.w(TAG, "checkScreenShareState failed for mLiveSessionInteractor is null");
            } else if (this.liveSessionInteractor.isPresenter()) {
                this.startScreenShareConference();
            } else if (this.isShareInProgress()) {
                this.joinScreenShareConference();
            }
        }
    }

    /**
     * Does nothing unless initDSModel yields an initialized engine. Otherwise it builds the server
     * parameters, copies any configured proxy, starts the engine and then replays buffered ignore
     * views.
     */
    private void startScreenShareConference() {
        this.logStatus("startScreenShareConference");
        if (this.initDSModel()) {
            MXNetworkProxy proxy = null;
            Geometry.ServerInfo params = this.buildConferenceParams((Geometry.ServerInfo) null);
            // A proxy object is built only when a proxy host is configured and non-empty;
            // otherwise null is passed to the engine.
            if (ProxySettings.getInstance().getProxy() != null && !TextUtils.isEmpty(ProxySettings.getInstance().getProxy().proxy)) {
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

            this.dsEngine.start(params, proxy);
            if (this.ignoreViews != null) {
                // Now that dsEngine is set, setIgnoreViews applies the list and clears the buffer.
                this.setIgnoreViews(this.ignoreViews);
            }
        }

    }

    /**
     * Same preparation as startScreenShareConference, but it calls join on the engine and does not
     * replay ignore views.
     */
    private void joinScreenShareConference() {
        this.logStatus("joinScreenShareConference");
        if (this.initDSModel()) {
            MXNetworkProxy proxy = null;
            Geometry.ServerInfo params = this.buildConferenceParams((Geometry.ServerInfo) null);
            if (ProxySettings.getInstance().getProxy() != null && !TextUtils.isEmpty(ProxySettings.getInstance().getProxy().proxy)) {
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

            this.dsEngine.join(params, proxy);
        }

    }

    /**
     * Gathers token, ip, address, conference id, port, share id and url from session properties
     * keyed by the session object id. The argument is not read.
     */
    private Geometry.ServerInfo buildConferenceParams(Geometry.ServerInfo param) {
        if (this.sdk != null && this.liveSessionInteractor != null) {
            Geometry.ServerInfo params = new Geometry.ServerInfo();
            String objectId = this.liveSessionInteractor.getObjectId();
            String token = this.sdk.getPropertyStringValue(objectId, "", "desktop_share_conf_token");
            String internalIp = this.sdk.getPropertyStringValue(objectId, "", "desktop_share_conf_ip");
            String ip = this.sdk.getPropertyStringValue(this.liveSessionInteractor.getObjectId(), "", "desktop_share_conf_address");
            String confId = this.sdk.getPropertyStringValue(objectId, "", "desktop_share_conf_id");
            // The property is read as a long and narrowed to int for the port field.
            params.port = (int) this.sdk.getPropertyLongValue(objectId, "", "desktop_share_conf_port");
            params.dsId = this.sdk.getPropertyStringValue(objectId, "", "desktop_share_id");
            String url = this.sdk.getPropertyStringValue(objectId, "", "desktop_share_conf_url");
            this.logStatus("DS server url: " + url);
            if (!StringUtils.isEmpty(url)) {
                params.serverAddr = url;
            } else {
                // no explicit url: build it from the public address, falling back to the conference ip
                params.serverAddr = String.format("wss://%s:%d/ds", TextUtils.isEmpty(ip) ? internalIp : ip, params.port);
            }

            // The connected flag mirrors the presenter role at the moment the parameters are
            // built.
            params.connected = this.liveSessionInteractor.isPresenter();
            // Combines conference id and token, e.g. confId c1 and token t1 give "MDS c1:t1".
            params.token = "MDS " + confId + ":" + token;
            // Identifies this participant by id, e.g. participant 7 gives "sessionid=7".
            params.rosterId = "sessionid=" + this.liveSessionInteractor.getLocalParticipant().getParticipantId();
            return params;
        } else {
            // Without an sdk or interactor, a freshly constructed ServerInfo with no fields set is
            // returned.
            return new Geometry.ServerInfo();
        }
    }

    /**
     * Fetches the engine singleton and installs the sink only when no engine is held, so the sink
     * is set once per engine lifetime. It returns true only when the engine exists and reports
     * itself initialized.
     */
    private boolean initDSModel() {
        if (this.dsEngine == null) {
            this.dsEngine = DesktopShareEngine.getInstance();
            if (this.dsEngine != null) {
                this.dsEngine.setEngineSink(new DesktopShareEngine.EngineMonitorListener() {
                    @Override
                    public void onMonitorSnapshot(Geometry.MonitorInfo monInfo, int[] nameBuf) {
                        ScreenShareProviderImpl.this.logStatus("OnMointorShared monitor= " + monInfo);
                        // The bitmap is sized to the snapshot's monitor before the listener hears
                        // of it, so getScreenBitmap has a buffer of matching size.
                        ScreenShareProviderImpl.this.updateMonitorBitmap(monInfo);
                        if (ScreenShareProviderImpl.this.monitorListener != null) {
                            ScreenShareProviderImpl.this.monitorListener.onMonitorShared(ScreenShareProviderImpl.this.toShareMonitor(monInfo), nameBuf);
                        }

                    }

                    @Override
                    public void onMonitorRemoved(Geometry.MonitorInfo monInfo) {
                        ScreenShareProviderImpl.this.logStatus("OnMonitorUnshared monitor= " + monInfo);
                        if (ScreenShareProviderImpl.this.monitorListener != null) {
                            ScreenShareProviderImpl.this.monitorListener.onMonitorRemoved(ScreenShareProviderImpl.this.toShareMonitor(monInfo));
                        }

                    }

                    @Override
                    public void onMonitorUpdated(Geometry.MonitorInfo monInfo, Rect rcUpdated, int[] nameBuf) {
                        // If no snapshot arrived first, the frame holder and bitmap are created on
                        // the first update instead.
                        if (ScreenShareProviderImpl.this.monitorBitmapData == null) {
                            ScreenShareProviderImpl.this.logStatus("OnMointorUpdatedWithBuf mMonBmpData= " + ScreenShareProviderImpl.this.monitorBitmapData + "rcUpdated=" + rcUpdated);
                            ScreenShareProviderImpl.this.updateMonitorBitmap(monInfo);
                        }

                        if (ScreenShareProviderImpl.this.monitorListener != null) {
                            ScreenShareProviderImpl.this.monitorListener.onMonitorUpdated(ScreenShareProviderImpl.this.toShareMonitor(monInfo), rcUpdated, nameBuf);
                        }

                    }

                    @Override
                    public void onCursorChanged(Geometry.CursorInfo cursorInfo) {
                        // Cursor events are dropped when no listener is set or the info is null.
                        if (ScreenShareProviderImpl.this.monitorListener != null && cursorInfo != null) {
                            ScreenShareProviderImpl.this.monitorListener.onMouseUpdated(this.toMouseInfo(cursorInfo));
                        }

                    }

                    private ScreenShareSession.MouseInfo toMouseInfo(Geometry.CursorInfo cursorInfo) {
                        ScreenShareSession.MouseInfo info = new ScreenShareSession.MouseInfo();
                        info.position = cursorInfo.location;
                        info.monitorId = cursorInfo.type;
                        info.cursor = this.toImageData(cursorInfo.image);
                        return info;
                    }

                    private ScreenShareSession.ShareImageData toImageData(Geometry.ImageData image) {
                        ScreenShareSession.ShareImageData imageData = new ScreenShareSession.ShareImageData();
                        // Assigns the engine's pixel array itself, not a copy, so the listener
                        // sees the same buffer.
                        imageData.imageBytes = image.pixels;
                        imageData.frameWidth = image.offset.start;
                        imageData.frameHeight = image.offset.end;
                        imageData.imageLength = image.height;
                        imageData.cursorType = image.width;
                        imageData.hotSpot = image.size;
                        return imageData;
                    }

                    @Override
                    public void onClosed() {
                        Log.w(TAG, "OnDisconnected mLiveSessionInteractor=" + ScreenShareProviderImpl.this.liveSessionInteractor);
                        ScreenShareProviderImpl.this.logStatus("OnDisconnected mLiveSessionInteractor=" + ScreenShareProviderImpl.this.liveSessionInteractor);
                    }

                    @Override
                    public void onStarted() {
                        // Runs once the engine connects. A presenter publishes Started status; an
                        // attendee just completes its start callback.
                        ScreenShareProviderImpl.this.logStatus("OnConnected mIsJoinShare=" + ScreenShareProviderImpl.this.isJoinShare + " mTopActivity=" + ScreenShareProviderImpl.this.topActivity);
                        if (!ScreenShareProviderImpl.this.isJoinShare) {
                            Log.i(TAG, "OnConnected, setDesktopShare Status Started");
                            if (ScreenShareProviderImpl.this.liveSessionInteractor == null) {
                                return;
                            }

                            // The role is checked again because it may have been lost between the
                            // start request and the connection; the start then fails with code
                            // 517.
                            if (!ScreenShareProviderImpl.this.liveSessionInteractor.isPresenter()) {
                                Log.e(TAG, "OnConnected, presenter changed!");
                                if (ScreenShareProviderImpl.this.startCallback != null) {
                                    ScreenShareProviderImpl.this.startCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(517));
                                    ScreenShareProviderImpl.this.startCallback = null;
                                }

                                return;
                            }

                            ScreenShareProviderImpl.this.liveSessionInteractor.setShareStatus(ScreenShareSession.ShareState.Started, new AsyncResult.Callback2<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    ScreenShareProviderImpl.this.logStatus("OnConnected setDesktopShareStatus onCompleted");
                                    // State, validity and capture change only after the Started
                                    // status is confirmed, so a failed publish leaves
                                    // componentValid false.
                                    ScreenShareProviderImpl.this.shareState = ScreenShareSession.ShareState.Started;
                                    ScreenShareProviderImpl.this.componentValid = true;
                                    if (ScreenShareProviderImpl.this.topActivity != null) {
                                        // Capture starts only if an activity is known; otherwise
                                        // it waits until the activity listener calls
                                        // onViewChanged.
                                        ScreenShareProviderImpl.this.dsEngine.startCapture(ScreenShareProviderImpl.this.topActivity.getWindow().getDecorView());
                                    }

                                    if (ScreenShareProviderImpl.this.startCallback != null) {
                                        ScreenShareProviderImpl.this.startCallback.onCompleted((Void) null);
                                        ScreenShareProviderImpl.this.startCallback = null;
                                    }

                                }

                                @Override
                                public void onError(int errorCode, String errorMessage) {
                                    ScreenShareProviderImpl.this.logStatus("OnConnected errorCode =" + errorCode + " message=" + errorMessage);
                                    if (ScreenShareProviderImpl.this.startCallback != null) {
                                        // A failed publish fails the start with code 1, and the
                                        // engine is left running.
                                        ScreenShareProviderImpl.this.startCallback.onFailed(SessionErrorImpl.create(1, "Publish screen share status failed!"));
                                        ScreenShareProviderImpl.this.startCallback = null;
                                    }

                                }
                            });
                        } else {
                            // An attendee becomes valid as soon as the engine connects, with no
                            // status to publish.
                            ScreenShareProviderImpl.this.componentValid = true;
                            if (ScreenShareProviderImpl.this.startCallback != null) {
                                ScreenShareProviderImpl.this.startCallback.onCompleted((Void) null);
                                ScreenShareProviderImpl.this.startCallback = null;
                            }

                        }

                    }

                    @Override
                    public void onProxyAuthFailed() {
                        Log.e(TAG, "OnProxyFailed need set proxy");
                        ScreenShareProviderImpl.this.logStatus("OnProxyFailed mStartSharingCallback=" + ScreenShareProviderImpl.this.startCallback);
                        // While a start is pending, only that callback fails with code 3. Once
                        // running, with no pending start, the share is stopped and the listener is
                        // told it was disconnected with the same code.
                        if (ScreenShareProviderImpl.this.startCallback != null) {
                            ScreenShareProviderImpl.this.startCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(3));
                            ScreenShareProviderImpl.this.startCallback = null;
                        } else {
                            ScreenShareProviderImpl.this.stopScreenShareSession();
                            if (ScreenShareProviderImpl.this.listener != null) {
                                ScreenShareProviderImpl.this.listener.onScreenShareDisconnected(ScreenShareProviderImpl.this, SessionErrorImpl.createWithDefaultMessage(3));
                            }
                        }

                    }

                    @Override
                    public void onStopped() {
                        Log.e(TAG, "onDSStopped");
                        ScreenShareProviderImpl.this.logStatus("onDSStopped");
                    }
                });
            }
        }

        if (this.dsEngine != null && this.dsEngine.isInitialized()) {
            return true;
        } else {
            Log.w(TAG, "checkToInitDSModel");
            return false;
        }
    }

    /**
     * Invalidates the component first. The presenter then clears sharing status without waiting
     * for the result, and an attendee frees its frame bitmap. Pending cleanup and stop callbacks
     * finish last. With no interactor it returns early, leaving both callbacks pending.
     */
    @Override
    public void onStopped() {
        Log.w(TAG, "OnDSEngineStopped() mLiveSessionInteractor=" + this.liveSessionInteractor);
        this.logStatus("OnDSEngineStopped on ScreenShare Core Stopped mComponentValid=" + this.componentValid);
        this.componentValid = false;
        if (this.liveSessionInteractor == null) {
            return;
        }

        if (this.liveSessionInteractor.isPresenter()) {
            Log.i(TAG, "OnDSEngineStopped(), it is presenter");
            this.liveSessionInteractor.clearSharingStatus((AsyncResult.Callback2<Void>) null);
        } else {
            this.releaseAttendeeBitmap();
        }

        if (this.cleanupCallback != null) {
            this.cleanupCallback.onFinished();
            this.cleanupCallback = null;
        }

        if (this.stopCallback != null) {
            this.stopCallback.onCompleted((Void) null);
            this.stopCallback = null;
        }

        Log.w(TAG, "OnDSEngineStopped() end");
    }

    /**
     * These session event hooks only write to the session log and do not change share state.
     */
    @Override
    public void onConnected() {
        this.logStatus("onSessionReconnected");
    }

    @Override
    public void onDisconnected() {
        this.logStatus("onSessionReconnectingTimeout");
    }

    @Override
    public void onError() {
        this.logStatus("onSessionReconnecting");
    }

    /**
     * Returns at once without an engine. notifyMonitors is called only while the engine reports
     * itself not initialized.
     */
    @Override
    public void refresh() {
        this.logStatus("refreshSharingInfo mDSModel= " + this.dsEngine);
        if (this.dsEngine == null) {
            return;
        }

        if (!this.dsEngine.isInitialized()) {
            this.dsEngine.notifyMonitors();
        }

    }

    @Override
    public Bitmap getScreenBitmap() {
        // The holder is null until the first snapshot or update, so this returns null before any
        // frame has arrived.
        if (this.monitorBitmapData == null) {
            Log.e(TAG, "getMonitorBitmap mMonBmpData is null!");
            return null;
        }
        // May still be null or recycled when bitmap creation failed or releaseAttendeeBitmap ran.
        return this.monitorBitmapData.bitmap;
    }

    /**
     * The callback is finished by onStopped or by a stop path that finds no engine, always before
     * stopCallback.
     */
    public void setCleanupCallback(ScreenShareSession.ShareCallback callback) {
        this.cleanupCallback = callback;
    }

    /**
     * Builds a new MonitorInfo on each call, so a stored monitor is not changed by later engine
     * updates.
     */
    private ScreenShareSession.MonitorInfo toShareMonitor(Geometry.MonitorInfo monInfo) {
        ScreenShareSession.MonitorInfo info = new ScreenShareSession.MonitorInfo();
        info.id = monInfo.monitorId;
        info.displayName = monInfo.displayName;
        info.bounds = monInfo.rcMonitor;
        info.refreshRate = monInfo.scale;
        info.depth = monInfo.flags;
        info.deviceId = monInfo.deviceName;
        return info;
    }

    private boolean initAttendeeView() {
        if (this.liveSessionInteractor == null) {
            return false;
        } else {
            // The interactor's current page replaces whatever this instance held before.
            this.sharingPage = this.liveSessionInteractor.getSharingPage();
            if (this.sharingPage == null) {
                Log.e(TAG, "initAttendeeView there isn't sharing page!");
                return false;
            } else {
                if (!TextUtils.equals(this.pageItemId, this.sharingPage.getId())) {
                    // Adopting the page id lets the conference stop filter accept stop events for
                    // this page.
                    this.pageItemId = this.sharingPage.getId();
                }

                return true;
            }
        }
    }

    /**
     * Keeps one bitmap matching the monitor size. For example, going from 1280x720 to 1920x1080
     * recycles the old bitmap and creates a new 1920x1080 ARGB_8888 one, while the same size keeps
     * the existing bitmap untouched.
     */
    private void updateMonitorBitmap(Geometry.MonitorInfo monInfo) {
        ScreenShareSession.MonitorInfo newMonitor = this.toShareMonitor(monInfo);
        if (this.monitorBitmapData == null) {
            this.monitorBitmapData = new ScreenShareSession.ShareFrame();
        }

        // isSameBitmapSize is false when either side is null, so the first call always counts as a
        // size change.
        boolean recreateBitmap = !this.isSameBitmapSize(this.monitorBitmapData.monitor, newMonitor);
        if (this.monitorBitmapData.bitmap != null) {
            // A bitmap that is already recycled is dropped, and this call returns without creating
            // one; the next call creates it.
            if (this.monitorBitmapData.bitmap.isRecycled()) {
                this.monitorBitmapData.bitmap = null;
                System.gc();
                return;
            }

            if (!recreateBitmap) {
                return;
            }

            this.monitorBitmapData.bitmap.recycle();
            System.gc();
            // Returns without allocating if the recycle did not take effect.
            if (!this.monitorBitmapData.bitmap.isRecycled()) {
                return;
            }
        }

        Rect rect = monInfo.rcMonitor;
        // A missing or zero-sized monitor rectangle leaves the holder without a new bitmap.
        if (rect != null && rect.width() != 0 && rect.height() != 0) {
            // The monitor is recorded before allocation, so it is already updated even if
            // createBitmap throws.
            this.monitorBitmapData.monitor = this.toShareMonitor(monInfo);
            try {
                this.monitorBitmapData.bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                System.gc();
                this.logStatus("initSSAttendeeBitmap createBitmap out of memory");
            }

        }
    }

    /**
     * Handles three states: with no bitmap it clears only the monitor; an already recycled bitmap
     * is dropped; otherwise it recycles the bitmap and clears both fields.
     */
    private void releaseAttendeeBitmap() {
        this.logStatus("tryReleaseSSAttendeeBitmap");
        // Does nothing once the engine reference has been cleared. stopScreenShareComponent clears
        // it only after this has run through onStopped.
        if (this.monitorBitmapData != null && this.dsEngine != null) {
            if (this.monitorBitmapData.bitmap == null) {
                this.monitorBitmapData.monitor = null;
            } else if (this.monitorBitmapData.bitmap.isRecycled()) {
                this.monitorBitmapData.bitmap = null;
            } else {
                this.monitorBitmapData.bitmap.recycle();
                this.monitorBitmapData.bitmap = null;
                this.monitorBitmapData.monitor = null;
                System.gc();
            }
        }

    }

    /**
     * Compares only bounds width and height, e.g. 1280x720 against 1280x800 is false; id and depth
     * are ignored. Either argument being null also gives false.
     */
    private boolean isSameBitmapSize(ScreenShareSession.MonitorInfo one, ScreenShareSession.MonitorInfo another) {
        if (one != null && another != null) {
            if (one.bounds.width() != another.bounds.width()) {
                return false;
            } else {
                return one.bounds.height() == another.bounds.height();
            }
        } else {
            return false;
        }
    }

    /**
     * With no interactor it reports code 260 through onError. A non-presenter sends
     * requestPresenter with the given flag, while a current presenter gets onSuccess(true)
     * synchronously whatever the flag. On that last path result must be non-null.
     */
    private void forceToBePresenter(boolean bPresenter, AsyncResult.Callback2<Boolean> result) {
        this.logStatus("forceToBePresenter");
        if (this.liveSessionInteractor == null) {
            if (result != null) {
                result.onError(SessionErrorImpl.createWithDefaultMessage(260).getErrorCode(), SessionErrorImpl.createWithDefaultMessage(260).getErrorMessage());
            }

        } else {
            if (!this.liveSessionInteractor.isPresenter()) {
                this.liveSessionInteractor.requestPresenter(bPresenter, result);
            } else {
                result.onSuccess(true);
            }

        }
    }
}
