/*
 * Runs document and whiteboard sharing inside a live session. A caller first calls joinShare,
 * which sets isJoined. Then addFile or addWhiteBoard uploads or creates a file, and
 * startSharingWithPage makes this client presenter and switches the session to the file's first
 * page. If the new file has no first page yet, the caller's callback waits in pendingFileCallbacks
 * until onPageCreated or onFileConvertFailed settles it. init starts a ScreenShareConference whose
 * listener passes remote page-sharing changes and laser pointer events to the attached
 * FileShareFragment, while local pointer events from the fragment go out as JSON requests.
 * quitShare and forceEndShare end sharing, and cleanup releases everything and nulls the session
 * and sdk.
 */
package com.belrazo.meetsdk.filepresenting;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.belrazo.binder.sync.entity.Binder2;
import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.element.UploadService;
import com.belrazo.binder.element.UploadServiceImpl;
import com.belrazo.binder.model.element.LiveSessionInteractor;
import com.belrazo.binder.element.ScreenShareConference;
import com.belrazo.binder.ui.page.PageFragment;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.util.TextUtils;
import com.belrazo.meetsdk.AnnotationToolProvider;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.FilePresentingProvider;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.core.SessionEvents;
import com.belrazo.meetsdk.error.SessionErrorImpl;
import com.belrazo.meetsdk.share.FileShareFragment;
import com.belrazo.meetsdk.share.ShareListener;
import com.belrazo.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class is mainly for document sharing
 */
public class FilePresentingProviderImpl implements LiveSessionInteractor.SessionListener,
        FilePresentingController, SessionEvents, ShareListener {
    /**
     * Tag for the Log calls; logToSession writes under the full class name instead.
     */
    private static final String TAG = "b";

    private MxBinderSdk sdk;
    private LiveSessionInteractor sessionInteractor;
    /**
     * Receives presenting lifecycle, page and viewport events; each forward below checks it for
     * null first.
     */
    private FilePresentingController.FilePresentingListener presentingListener;
    private AnnotationTool toolProvider;
    private UploadService fileUploader;
    /**
     * Set on the first page-sharing switch and cleared by resetSharingState and cleanup; this
     * class only logs it and toggles it.
     */
    private boolean isSharingStarted;

    /**
     * When non-empty, its last entry is taken as the current page ahead of the session's own
     * current page.
     */
    private List<PageItem> pageStack = new ArrayList<>();
    /**
     * One-shot callback used by onPageCreated for new pages that belong to no pending file; it is
     * cleared after that share succeeds or fails, and by cleanup.
     */
    private ApiCallback<Void> agentShareCallback;
    /**
     * Gate opened only by joinShare and closed by resetSharingState and cleanup; public operations
     * fail with error 260 while it is false, and async results that arrive after it closes are
     * dropped without calling back.
     */
    private boolean isJoined = false;
    /**
     * Time of the last laser request sent; moves within 200 ms of it are skipped, and both clear
     * and move requests update it.
     */
    private long lastLaserSendTime;

    /**
     * Maps a file whose first page was not available when upload or creation returned to the
     * caller's callback; lookups rely on FileItem equality, and cleanup sets the map to null.
     */
    private Map<FileItem, ApiCallback<Void>> pendingFileCallbacks = new HashMap<>();
    /**
     * Fragment currently attached through addShareListener; it receives remote laser updates and
     * annotation tool settings.
     */
    private FileShareFragment sharingFragment;
    /**
     * Created once by init and released by cleanup.
     */
    private ScreenShareConference pageSharing;
    /**
     * Gets onDismissed at most once, because resetSharingState and clearListener null it right
     * after notifying it.
     */
    private FilePresentingController.FilePresentingDismissListener eventListener;
    /**
     * Set by joinShare and told when the remote side stops page sharing.
     */
    private FilePresentingProvider.OnFilePresentingEventListener filePresentingListener;

    /**
     * Registers this object as a session listener so that file and page events arrive here;
     * cleanup removes it. Starting the laser clock here means pointer moves in the first 200 ms
     * after construction are dropped.
     */
    public FilePresentingProviderImpl(Context context, MxBinderSdk sdk,
                                      LiveSessionInteractor sessionInteractor) {
        Log.w(TAG, "FilePresentingProviderImpl");
        this.sdk = sdk;
        this.sessionInteractor = sessionInteractor;
        if (this.sessionInteractor != null) {
            this.sessionInteractor.addSessionListener(this);
        }
        lastLaserSendTime = System.currentTimeMillis();
    }

    /**
     * Call after construction; it needs a non-null session for its object id and does nothing
     * while a conference already exists, so repeated calls are harmless until cleanup.
     */
    public void init() {
        Log.w(TAG, "init");
        logToSession("init");
        if (pageSharing == null) {
            pageSharing = new ScreenShareConference(sdk, sessionInteractor.getObjectId());
            pageSharing.setListener(new ScreenShareConference.PageSharingListener() {
                @Override
                public void onPageSharingSwitched() {
                    Log.i(TAG, "onPageSharingSwitched mIsSharingStarted=" + isSharingStarted);
                    logToSession("onPageSharingSwitched mIsSharingStarted=" + isSharingStarted);
                    if (!isSharingStarted) {
                        isSharingStarted = true;
                    }
                    if (presentingListener != null) {
                        presentingListener.onPresentingStopped();
                    }
                    if (toolProvider != null) {
                        Log.i(TAG, "onPageSharingSwitched reset tool type");
                        toolProvider.setToolType2(AnnotationTool.AnnotationToolKind.None);
                    }
                }

                @Override
                public void onPageSharingStopped() {
                    logToSession("onPageSharingStopped ");
                    resetSharingState();
                    if (filePresentingListener != null) {
                        filePresentingListener.onFilePresentingStopped(FilePresentingProviderImpl.this);
                    }
                }

                @Override
                public void onLaserPointerCleared(String pageId) {
                    logToSession("onLaserPointerCleared pageId= " + pageId);
                    if (sharingFragment != null) {
                        Page page = sessionInteractor.getPage(pageId);
                        if (page == null) {
                            Log.e(TAG, "onLaserPointerCleared no this page pageId=" + pageId);
                            return;
                        }
                        sharingFragment.onPageFinished(page);
                    }
                }

                @Override
                public void onLaserPointerMoved(String pageId, long px, long py) {
                    if (sharingFragment != null && sessionInteractor != null) {
                        Page page = sessionInteractor.getPage(pageId);
                        if (page == null) {
                            Log.e(TAG, "onLaserPointerMoved no this page pageId=" + pageId);
                            return;
                        }
                        sharingFragment.updatePageProgress(page, px, py);
                    }
                }
            });
            // The listener is attached before start, so events are handled from the moment the
            // conference runs.
            pageSharing.start();
        }
    }

    /**
     * End-of-sharing path shared by a remote stop, quitShare and forceEndShare; it clears both
     * flags but keeps the fragment, listeners and pending callbacks.
     */
    private void resetSharingState() {
        isSharingStarted = false;
        isJoined = false;
        if (eventListener != null) {
            eventListener.onDismissed();
            eventListener = null;
        }
    }

    /**
     * Full teardown: after it sessionInteractor and sdk are null, so laser notifies return early,
     * whiteboard creation fails with 260, isPresenter reports false, and logToSession falls back
     * to Log.
     */
    public void cleanup() {
        Log.w(TAG, "cleanup");
        logToSession("cleanup");
        isSharingStarted = false;
        isJoined = false;
        if (pageSharing != null) {
            pageSharing.cleanup();
            pageSharing = null;
        }
        if (sessionInteractor != null) {
            // The listener is removed before sessionInteractor is nulled, because the removal
            // needs the interactor.
            sessionInteractor.removeSessionListener(this);
        }

        if (toolProvider != null) {
            toolProvider.clearListeners();
            toolProvider = null;
        }
        if (fileUploader != null) {
            fileUploader = null;
        }
        // Callbacks still waiting for converted files are dropped without being invoked.
        if (pendingFileCallbacks != null) {
            pendingFileCallbacks.clear();
            pendingFileCallbacks = null;
        }
        isSharingStarted = false;
        stopSharingFragment();
        sessionInteractor = null;
        sdk = null;
        agentShareCallback = null;
    }

    /**
     * Writes through the session log while a session exists and falls back to the platform Log
     * after cleanup or when constructed without one.
     */
    public void logToSession(String message) {
        if (sessionInteractor != null) {
            sessionInteractor.log("FilePresentingProviderImpl", message);
        } else {
            Log.w("FilePresentingProviderImpl", message);
        }
    }

    /**
     * Requires joinShare first. It creates a whiteboard file with a generated name and shares its
     * first page; when the returned file has no first page yet, the callback is parked until
     * onPageCreated finishes the share.
     */
    @Override
    public void addWhiteBoard(final long width, final long height,
                              final ApiCallback<Void> callback) {
        Log.w(TAG, "shareWhiteBoard size=(" + width + ":" + height + " callback=" + callback);
        logToSession("addWhiteBoard width=" + width + " height=" + height);
        if (!isJoined) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            Log.e(TAG, "Component invalid already");
            return;
        }
        createWhiteboardFile(width, height, null, new AsyncResult.Callback2<FileItem>() {
            @Override
            public void onSuccess(FileItem file) {
                // A quit or cleanup between the request and its response leaves the caller's
                // callback uncalled.
                if (!isJoined) {
                    return;
                }
                if (file.getFirstPage() != null) {
                    startSharingWithPage(file.getFirstPage(), callback);
                } else {
                    Log.w(TAG,
                            "shareWhiteBoard file is converting, waiting for callback!");
                    pendingFileCallbacks.put(file, callback);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (!isJoined) {
                    return;
                }
                // This error path also dismisses the event listener before reporting; addFile's
                // error path does not.
                clearListener();
                if (callback != null) {
                    callback.onFailed(SessionErrorImpl.create(errorCode, message));
                } else {
                    Log.e(TAG, "Failed to create white board file and error code is "
                            + errorCode + ", error message is " + message);
                }
            }
        });
    }

    @Override
    public void addFile(final String filePath, final ApiCallback<Void> callback) {
        logToSession("addFile filePath=" + filePath);
        Log.w(TAG, "shareFile filePath=" + filePath + " callback=" + callback);
        if (!isJoined) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            Log.e(TAG, "Component invalid already");
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.create(2, "Invalid FilePath!"));
            }
            Log.e(TAG, "Empty file path");
            return;
        }
        uploadFile(filePath, new AsyncResult.Callback2<FileItem>() {
            @Override
            public void onSuccess(FileItem file) {
                Log.i(TAG, "add file - uploadfile complete and file is " + file);
                if (!isJoined) {
                    return;
                }
                if (file == null) {
                    if (callback != null) {
                        callback.onFailed(SessionErrorImpl.create(772, "Failed to upload file"));
                    }
                    Log.e(TAG, "Failed to upload file and filepath is " + filePath);
                    return;
                }
                // A file that is still converting has no first page; its callback then waits in
                // pendingFileCallbacks.
                if (file.getFirstPage() != null) {
                    startSharingWithPage(file.getFirstPage(), callback);
                } else {
                    Log.w(TAG, "shareFile file is Converting");
                    pendingFileCallbacks.put(file, callback);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (!isJoined) {
                    return;
                }
                if (callback != null) {
                    callback.onFailed(SessionErrorImpl.create(errorCode, message));
                }
                Log.e(TAG, "add file - failed to upload file and error code is " +
                        errorCode + ", error message is " + message);
            }
        });
    }

    /**
     * The only place isJoined becomes true; it completes at once without any server call, and a
     * repeated call replaces the stop listener.
     */
    public void joinShare(FilePresentingProvider.OnFilePresentingEventListener listener,
                          ApiCallback<Void> callback) {
        Log.i(TAG, "joinShare mIFilePresentingEventListener=" + presentingListener);
        logToSession("joinShare ");
        filePresentingListener = listener;
        isJoined = true;
        if (callback != null) {
            callback.onCompleted(null);
        }
        Log.i(TAG, "joinShare done");
    }

    @Override
    public void quitShare(final ApiCallback<Void> callback) {
        logToSession("quitShare ");
        if (!isJoined) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            Log.e(TAG, "Component invalid already");
            return;
        }
        Log.i(TAG, "quitShare isPresenter=" + sessionInteractor.isPresenter());
        stopSharingFragment();
        if (sessionInteractor.isPresenter()) {
            sessionInteractor.stopSharing(new AsyncResult.Callback2<Void>() {
                @Override
                public void onSuccess(Void result) {
                    resetSharingState();
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                }

                @Override
                public void onError(int retCode, String message) {
                    if (callback != null) {
                        callback.onFailed(SessionErrorImpl.create(retCode, message));
                    }
                    Log.e(TAG, "Failed to quit file sharing");
                }
            });
        } else {
            resetSharingState();
            if (callback != null) {
                callback.onCompleted(null);
            }
        }
    }

    @Override
    public void addShareListener(FileShareFragment fragment) {
        Log.w(TAG, "onSharingFragmentCreated fragment=" + fragment);
        this.sharingFragment = fragment;
        this.sharingFragment.setPageSwitchEnabled(isPresenter());
        this.sharingFragment.setListener(this);
    }

    @Override
    public void removeShareListener(FileShareFragment fragment) {
        if (fragment == sharingFragment && fragment != null) {
            stopSharingFragment();
            sharingFragment = null;
        }
    }

    /**
     * Re-reads the presenter role and updates whether the attached fragment may switch pages.
     */
    public void refreshSharingFragment() {
        if (sharingFragment != null) {
            sharingFragment.setPageSwitchEnabled(isPresenter());
        }
    }

    @Override
    public Fragment createFilePresentingFragment() {
        if (!isJoined) {
            Log.e(TAG, "Component invalid return null fragment");
            return null;
        }
        FileShareFragment fileShareFragment = new FileShareFragment();
        fileShareFragment.setFileShare(true);
        Page page = getCurrentPage();
        fileShareFragment.setObjectId(sessionInteractor.getObjectId());
        if (page != null) {
            fileShareFragment.setPageId(page.getId());
        } else {
            Log.e(TAG, "createSharingFragment sharingPage is null!");
        }
        stopSharingFragment();
        fileShareFragment.setPageSwitchEnabled(isPresenter());
        fileShareFragment.setListener(this);
        logToSession("createFilePresentingFragment fragment=" + fileShareFragment);
        return fileShareFragment;
    }

    @Override
    public AnnotationToolProvider getToolProvider() {
        logToSession("getToolProvider ");
        if (!isJoined) {
            Log.e(TAG, "Component invalid return null tool provider!");
            return null;
        }
        if (toolProvider == null) {
            toolProvider = new AnnotationToolImpl();
            toolProvider.setStateListener(new AnnotationTool.AnnotationToolStateListener() {
                @Override
                public void onToolStateChanged(AnnotationTool tool,
                                               AnnotationTool.AnnotationToolKind toolKind) {
                    if (sharingFragment == null) {
                        return;
                    }
                    PageFragment fragment = sharingFragment.getCurrentPageFragment();
                    // With no page on screen the tool is forced back to None, and only when it is
                    // not already None.
                    if (fragment == null) {
                        Log.w(TAG, "getToolProvider->onToolChanged there isn't file, reset tool"
                                + " to None!");
                        if (toolKind != AnnotationTool.AnnotationToolKind.None) {
                            toolProvider.setToolType2(AnnotationTool.AnnotationToolKind.None);
                        }
                        return;
                    }
                    // None deactivates annotation on the page; any other kind copies tool type,
                    // pen color and pen size to the fragment.
                    if (toolKind == AnnotationTool.AnnotationToolKind.None) {
                        fragment.deactivate(true);
                    } else {
                        fragment.setAnnotationTool(
                                toUiToolType(tool.getToolType()));
                        fragment.setColor(tool.getPenColor());
                        fragment.setStrokeWidth(tool.getPenSize());
                    }
                }

                @Override
                public void onStateChanged(AnnotationTool tool) {
                }
            });
        }
        return toolProvider;
    }

    /**
     * Returns silently, without calling back, when not joined; a null page fails with 784.
     * Otherwise it takes the presenter role if needed, without a tool reset, then switches the
     * session to the page. A presenter failure reports 770, and a switch failure reports 773 with
     * the server's message.
     */
    public void startSharingWithPage(final Page curPage, final ApiCallback<Void> callback) {
        if (!isJoined) {
            return;
        }
        logToSession("startShareWithPage  curPage=" + curPage);
        if (curPage == null) {
            Log.e(TAG, "start share with page failed for page is null!");
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(784));
            }
            return;
        }
        ensurePresenter(false, new AsyncResult.Callback2<Boolean>() {
            @Override
            public void onSuccess(Boolean forced) {
                Log.i(TAG, "force to be presenter successfully!");
                if (!isJoined) {
                    return;
                }
                if (!isJoined) {
                    if (callback != null) {
                        callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
                    }
                    return;
                }
                sessionInteractor.switchToPage(curPage.getId(), new AsyncResult.Callback2<Void>() {
                    @Override
                    public void onSuccess(Void object) {
                        Log.i(TAG, "Share page successfully");
                        if (!isJoined) {
                            return;
                        }
                        if (callback != null) {
                            callback.onCompleted(null);
                        }
                    }

                    @Override
                    public void onError(int errCode, String error) {
                        Log.e(TAG, "switchToPage onError: errorCode=" + errCode
                                + " message=" + error);
                        if (!isJoined) {
                            return;
                        }
                        if (callback != null) {
                            callback.onFailed(SessionErrorImpl.create(773, error));
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String error) {
                Log.e(TAG, "Failed to get presenter and error code is " +
                        errCode + ", error message is " + error);
                if (!isJoined) {
                    return;
                }
                if (callback != null) {
                    callback.onFailed(SessionErrorImpl.createWithDefaultMessage(770));
                }
            }
        });
    }

    /**
     * The listener is notified once when sharing ends or a whiteboard creation fails, then
     * cleared.
     */
    public void setEventListener(FilePresentingDismissListener listener) {
        eventListener = listener;
    }

    /**
     * Sends a CLEAR_LASER_POINTER request with a fresh id for the page; the response is only
     * logged on failure. Refreshing the send time means a move within 200 ms after a clear is
     * skipped.
     */
    public void notifyLaserPointerCleared(final String pageId) {
        if (sessionInteractor == null || sdk == null) {
            return;
        }
        logToSession("notifyLaserPointerCleared  pageId=" + pageId);
        lastLaserSendTime = System.currentTimeMillis();
        JsonRequest request = new JsonRequest("CLEAR_LASER_POINTER");
        request.setRequestId(UUID.randomUUID().toString());
        request.setObjectId(sessionInteractor.getObjectId());
        request.addDataItem("page_id", pageId);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String errorMsg) {
                if (!response.isRequestSuccess()) {
                    Log.w(TAG, "notifyLaserPointerMoved onResponse not success, request=" +
                            request.toString());
                }
            }
        });
    }

    /**
     * Throttles outgoing pointer moves and sends them without a response listener. For example, a
     * move sent at t=1000 lets a move at 1150 be dropped (150 < 200) and one at 1200 be sent (200
     * is not below 200). Dropped moves are not queued, so the last position can be lost when the
     * pointer stops inside the window.
     */
    public void notifyLaserPointerMoved(String pageId, long px, long py) {
        if (sessionInteractor == null || sdk == null) {
            return;
        }
        if ((System.currentTimeMillis() - lastLaserSendTime) < 200) {
            return;
        }
        lastLaserSendTime = System.currentTimeMillis();
        JsonRequest request = new JsonRequest("MOVE_LASER_POINTER");
        request.setRequestId(UUID.randomUUID().toString());
        request.setObjectId(sessionInteractor.getObjectId());
        request.addDataItem("page_id", pageId);
        request.addDataItem("px", px);
        request.addDataItem("py", py);
        sdk.sendRequest(request, null);
    }

    @Override
    public void onFileCreated(FileItem oldFile) {
        Log.i(TAG, "onFileCreated file=" + oldFile + " firstPage=" + oldFile.getFirstPage());
    }

    @Override
    public void onFileDeleted(FileItem removedFile) {
        Log.i(TAG, "onFileDeleted file=" + removedFile + " firstPage=" +
                removedFile.getFirstPage());
    }

    @Override
    public void onPageCreated(final Page page) {
        Log.i(TAG, "onPageCreated page = " + page);
        logToSession("onPageCreated page = " + page.getId());
        if (!isJoined) {
            return;
        }
        if (page.getFile() != null && pendingFileCallbacks.containsKey(page.getFile())) {
            // pending file upload share file case
            final ApiCallback pendingCallback = pendingFileCallbacks.get(page.getFile());
            final FileItem file = page.getFile();
            if (file.getFirstPage() != null) {
                startSharingWithPage(file.getFirstPage(), new ApiCallback<Void>() {
                    @Override
                    public void onCompleted(Void result) {
                        if (pendingCallback != null) {
                            pendingCallback.onCompleted(null);
                        }
                    }

                    // A failed deferred share is passed on to the original caller.
                    @Override
                    public void onFailed(SessionError error) {
                        if (pendingCallback != null) {
                            pendingCallback.onFailed(error);
                        }
                    }
                });
            } else if (page != null) {
                startSharingWithPage(page, new ApiCallback<Void>() {
                    @Override
                    public void onCompleted(Void result) {
                        if (pendingCallback != null) {
                            pendingCallback.onCompleted(null);
                        }
                    }

                    @Override
                    public void onFailed(SessionError error) {
                        if (pendingCallback != null) {
                            pendingCallback.onFailed(error);
                        }
                    }
                });
            }

            // Logged as soon as the share is started, before its result arrives.
            Log.i(TAG, "File shared successfully and file name is " + file.getName());
            // The entry stays with a null value, so later pages of the same file take this branch
            // again and share with no caller to notify, while onFileConvertFailed finds nothing to
            // report.
            pendingFileCallbacks.put(file, null);
        } else {
            if (agentShareCallback != null) {
                Log.i(TAG, "File shared and mAgentShareCallback is " + agentShareCallback);
                // A failure clears the agent callback without telling it.
                startSharingWithPage(page, new ApiCallback<Void>() {
                    @Override
                    public void onCompleted(Void result) {
                        if (agentShareCallback != null) {
                            agentShareCallback.onCompleted(null);
                        }
                        agentShareCallback = null;
                    }

                    @Override
                    public void onFailed(SessionError error) {
                        agentShareCallback = null;
                    }
                });
            }
        }
    }

    @Override
    public void onPageDeleted(Page removedPage) {
        Log.i(TAG, "onPageDeleted page=" + removedPage);
        logToSession("onPageDeleted  page=" + removedPage.getId());
    }

    @Override
    public void onFileConvertFailed(FileItem file) {
        if (!isJoined) {
            return;
        }
        if (pendingFileCallbacks.containsKey(file)) {
            ApiCallback<Void> callback = pendingFileCallbacks.remove(file);
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(775));
            }
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onViewStarted() {
        if (presentingListener != null) {
            presentingListener.onPresentingStarted(this);
        }
    }

    @Override
    public void onViewStopped() {
        if (presentingListener != null) {
            presentingListener.onPresentingPaused(this);
        }
    }

    @Override
    public void onAnnotationSelected(RectF rectF, com.belrazo.binder.ui.annotation.model.AnnotationTool toolType, boolean isAdded) {
        if (presentingListener != null) {
            presentingListener.onPageRendered(this, rectF, toolType, isAdded);
        }
    }

    @Override
    public void onPageSwitched() {
        if (presentingListener != null) {
            presentingListener.onPresentingResumed(this);
        }
    }

    @Override
    public void onObjectChanged(Object pageId) {
        if (presentingListener != null) {
            presentingListener.onPageChanged(this, pageId);
        }
    }

    @Override
    public void onObjectRemoved(Object pageId) {
        if (presentingListener != null) {
            presentingListener.onPageSelected(this, pageId);
        }
    }

    @Override
    public void onRectVisibilityChanged(boolean isVisible, RectF r) {
        if (presentingListener != null) {
            presentingListener.onViewportChanged(this, isVisible, r);
        }
    }

    @Override
    public void onScrollEnabledChanged(boolean enabled) {
        if (toolProvider != null) {
            toolProvider.setUndoable(enabled);
        }
    }

    @Override
    public void onToolbarVisibilityChanged(boolean visible) {
        if (toolProvider != null) {
            toolProvider.setRedoable(visible);
        }
    }

    @Override
    public void onPageChanged(Page page) {
        if (sessionInteractor == null) {
            Log.e(TAG, "onPageSelected mSessionInteractor is null!");
            return;
        }
        if (page != null) {
            // already on this page, nothing to switch
            if (sessionInteractor.getCurrentPage() != null
                    && page.equals(sessionInteractor.getCurrentPage())) {
                return;
            }
            sessionInteractor.switchToPage(page.getId(), null);
        }
    }

    @Override
    public void onLaserPointerMoved(String pageId, long px, long py) {
        if (sessionInteractor == null) {
            return;
        }
        notifyLaserPointerMoved(pageId, px, py);
    }

    @Override
    public void onLaserPointerCleared(String pageId) {
        notifyLaserPointerCleared(pageId);
    }

    /**
     * A missing file fails at once with 771 on the calling thread. The uploader is created once,
     * bound to a Binder2 that carries the session object id, reused for later uploads, and dropped
     * by cleanup.
     */
    private void uploadFile(String filePath, AsyncResult.Callback2<FileItem> callback) {
        File file = new File(filePath);
        if (!file.exists()) {
            callback.onError(771, "File not exist. File=" + filePath);
            return;
        }
        if (fileUploader == null) {
            fileUploader = new UploadServiceImpl();
            Binder2 binder2 = new Binder2();
            binder2.setObjectId(sessionInteractor.getObjectId());
            fileUploader.setBoard(binder2);
        }
        fileUploader.uploadFile(null, file.getPath(), file.getName(), callback);
    }

    @NonNull
    private com.belrazo.binder.ui.annotation.model.AnnotationTool toUiToolType(AnnotationTool.AnnotationToolKind toolKind) {
        com.belrazo.binder.ui.annotation.model.AnnotationTool uiToolType = null;
        switch (toolKind) {
            case Handwriting:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.Points;
                break;
            case Highlight:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.Highlight;
                break;
            case Select:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.Select;
                break;
            case Line:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.Line;
                break;
            case Arrow:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.ArrowLine;
                break;
            case Eraser:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.Eraser;
                break;
            case Text:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.Text;
                break;
            case Image:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.Image;
                break;
            case LaserPointer:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.LaserPointer;
                break;
            case RoundRect:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.Rect;
                break;
            case Ellipse:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.Ellipse;
                break;
            case Signature:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.Signature;
                break;
            case AudioBubble:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.AudioBubble;
                break;
            default:
                uiToolType = com.belrazo.binder.ui.annotation.model.AnnotationTool.Points;
        }
        return uiToolType;
    }

    /**
     * Sends a CREATE_FILE request of type whiteboard with the size and a name that defaults to
     * "WhiteBoard" plus a random UUID. On success the response's file_id field is parsed as a JSON
     * array, and the first entry's item_id becomes the item id of a new FileItem carrying the
     * session object id; for example [{"item_id":"a1"}] yields item id a1. An empty array or a
     * parse failure reports the response error code with "Invalid Reponse!".
     */
    private void createWhiteboardFile(final long width, final long height, String whiteBoardName,
                                      final AsyncResult.Callback2<FileItem> callback) {
        if (sessionInteractor == null || sdk == null) {
            if (callback != null) {
                callback.onError(SessionErrorImpl.createWithDefaultMessage(260).getErrorCode(),
                        SessionErrorImpl.createWithDefaultMessage(260).getErrorMessage());
            }
            return;
        }
        JsonRequest request = new JsonRequest("CREATE_FILE");
        request.setRequestId(UUID.randomUUID().toString());
        request.setObjectId(sessionInteractor.getObjectId());
        request.addDataItem("type", "whiteboard");
        request.addDataItem("width", width);
        request.addDataItem("height", height);
        whiteBoardName =
                whiteBoardName == null ? "WhiteBoard" + UUID.randomUUID() : whiteBoardName;
        request.addDataItem("name", whiteBoardName);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String errorMsg) {
                if (response.isRequestSuccess()) {
                    // The session may have been cleaned up while the request was in flight; that
                    // case reports 260.
                    if (sessionInteractor == null) {
                        if (callback != null) {
                            callback.onError(SessionErrorImpl
                                            .createWithDefaultMessage(260)
                                            .getErrorCode(),
                                    SessionErrorImpl.createWithDefaultMessage(260)
                                            .getErrorMessage());
                        }
                        return;
                    }
                    FileItem fileWrapper = new FileItem();
                    Page page = new Page();
                    page.setObjectId(sessionInteractor.getObjectId());
                    fileWrapper.setObjectId(sessionInteractor.getObjectId());
                    String messageList = response.getDatas().stringValueWithKey("file_id");
                    try {
                        JSONArray idList = new JSONArray(messageList);
                        if (idList.length() > 0) {
                            fileWrapper.setItemId(idList.getJSONObject(0).getString("item_id"));
                            if (callback != null) {
                                callback.onSuccess(fileWrapper);
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), "Invalid Reponse!");
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(),
                                response.getErrorDescription());
                    }
                }
            }
        });
    }

    /**
     * Fires the dismiss listener once, like resetSharingState, but leaves the join and sharing
     * flags untouched.
     */
    private void clearListener() {
        if (eventListener != null) {
            eventListener.onDismissed();
            eventListener = null;
        }
    }

    /**
     * When this client is already presenter, onSuccess(true) runs synchronously on the caller's
     * thread; otherwise the session is asked to grant the role. It needs a non-null
     * sessionInteractor.
     */
    private void ensurePresenter(boolean needResetTool, AsyncResult.Callback2<Boolean> callback) {
        if (!sessionInteractor.isPresenter()) {
            sessionInteractor.becomePresenter(needResetTool, callback);
        } else {
            callback.onSuccess(true);
        }
    }

    /**
     * Resets the fragment's current page and detaches this object as its listener, so its events
     * stop arriving here, then drops the reference.
     */
    private void stopSharingFragment() {
        if (sharingFragment != null) {
            sharingFragment.resetCurrentPage();
            sharingFragment.setListener((ShareListener) null);
            sharingFragment = null;
        }
    }

    /**
     * Reports false once the session has been released.
     */
    private boolean isPresenter() {
        if (sessionInteractor != null) {
            return sessionInteractor.isPresenter();
        }
        return false;
    }

    /**
     * Prefers the top of pageStack, then the session's current page, and returns null after
     * cleanup; the cast is needed because the stack holds PageItem.
     */
    public Page getCurrentPage() {
        if (pageStack.size() > 0) {
            return (Page) pageStack.get(pageStack.size() - 1);
        }
        if (sessionInteractor == null) {
            return null;
        }
        return sessionInteractor.getCurrentPage();
    }

    @Override
    public void forceEndShare(final ApiCallback<Void> callback) {
        if (!isJoined) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            Log.e(TAG, "Component invalid already");
            return;
        }
        stopSharingFragment();
        ensurePresenter(false, new AsyncResult.Callback2<Boolean>() {
            @Override
            public void onSuccess(Boolean forced) {
                // delete all file
                sessionInteractor.deleteAllFiles(new AsyncResult.Callback2<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // stop share
                        sessionInteractor.stopSharing(new AsyncResult.Callback2<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                resetSharingState();
                                if (callback != null) {
                                    callback.onCompleted(null);
                                }
                            }

                            @Override
                            public void onError(int retCode, String message) {
                                if (callback != null) {
                                    callback.onFailed(SessionErrorImpl.create(retCode,
                                            message));
                                }
                                Log.e(TAG,
                                        "Failed to stop file sharing and error code is " +
                                                retCode + ", error message is " + message);
                            }
                        });
                    }

                    @Override
                    public void onError(int retCode, String message) {
                        if (callback != null) {
                            callback.onFailed(SessionErrorImpl.create(774, message));
                        }
                        Log.e(TAG, "Failed to delete sharing files and error code is " +
                                retCode + ", error message is " + message);
                    }
                });
            }

            @Override
            public void onError(int errCode, String error) {
                if (callback != null) {
                    callback.onFailed(SessionErrorImpl.createWithDefaultMessage(770));
                }
                Log.e(TAG, "Failed to get presenter privilege and error code is " +
                        errCode + ", error message is " + error);
            }
        });
    }
}
