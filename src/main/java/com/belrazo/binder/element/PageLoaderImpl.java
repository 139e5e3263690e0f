/*
 * Subscribes to one binder's update stream through the SDK and turns the replies into board state
 * and listener calls. A subscribe call stores the binder id on the internal Binder2, registers one
 * subscribe listener under a generated request id, and sends a long SUBSCRIBE_BOARD request. Each
 * reply, whether it arrives through onResponse or onExecute, goes to handleSubscribeResponse,
 * which updates boardState, notifies the BoardStateListener and the caller's callback, and then
 * passes any events to handleEvents2. release unsubscribes, drops the listener registrations and
 * clears the state, so setListener must be called again before reuse.
 */
package com.belrazo.binder.element;

import android.support.annotation.NonNull;

import com.belrazo.binder.sync.BinderSdkProvider;
import com.belrazo.binder.sync.PageLoadResult.LoadCallback;
import com.belrazo.binder.sync.entity.Binder2;
import com.belrazo.binder.sync.entity.UserBoard;
import com.belrazo.binder.sync.entity.UserGroupMember;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.MxBinderSdk.OnSubscribeListener;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.protocol.JsonResponse.ResponseCodeType;
import com.belrazo.isdk.protocol.JsonResponseData;
import com.belrazo.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class PageLoaderImpl implements PageLoader {

    private final static String TAG = "c";

    private Map<String, Object> params = new HashMap<String, Object>();
    /**
     * Receives the state and event notifications. It may be null at any time, so every call on it
     * is guarded, and release sets it back to null.
     */
    private BoardStateListener eventListener;
    private Binder2 board;
    private MxBinderSdk sdk;
    private String stateRequestId;
    private String meetRequestId;
    private String subscribeRequestId;
    private BoardTag helper;
    /**
     * Holds the last subscription state seen. It is null before the first reply and NONE after an
     * ERROR reply without data, and otherwise READY, UPTODATE or MEET_UPTODATE.
     * handleSubscribeResponse reads it to decide whether an up-to-date reply also counts as the
     * first ready.
     */
    private LoadCallback boardState;
    /**
     * Caches typing members by boarduser_id, so repeated typing events for the same user hand the
     * listener the same UserGroupMember instance rather than a new one each time.
     */
    private Map<String, UserGroupMember> typingUsers = new HashMap<String, UserGroupMember>();

    /**
     * The SDK comes from BinderSdkProvider. The Binder2 starts empty and gets its object id only
     * from subscribeBinder or subscribeBinderId.
     */
    public PageLoaderImpl() {
        this.sdk = BinderSdkProvider.getSdk();
        this.board = new Binder2();
    }

    public void setListener(BoardStateListener listener) {
        setListeners(listener, null);
    }

    /**
     * Replaces both the listener and the tag; setListener goes through here with a null tag.
     */
    public void setListeners(BoardStateListener listener, BoardTag helper) {
        this.eventListener = listener;
        this.helper = helper;
    }

    @Override
    public void subscribeBinder(@NonNull UserBoard board, Callback2<LoadCallback> callback) {
        // The check runs despite @NonNull. A null board reports error 404 to the callback and
        // returns before the stored id or the subscription is touched.
        if (board == null) {
            if (callback != null) {
                callback.onError(404, "No binder object");
            }
            return;
        }

        // subscribe, unsubscribe, isAutoRecording and the typing members all read this stored id
        // later, so a second subscribe with another board changes the id that each of them uses.
        this.board.setObjectId(board.getBoardId());
        this.subscribe(callback);
    }

    public void subscribeBinderId(@NonNull String binderId, Callback2<LoadCallback> callback) {
        // Null and empty ids alike are rejected with error 404, and the current subscription is
        // left as it was.
        if (StringUtils.isEmpty(binderId)) {
            if (callback != null) {
                callback.onError(404, "No binder id");
            }
            return;
        }

        this.board.setObjectId(binderId);
        this.subscribe(callback);
    }


    public void release() {
        // Unsubscribing comes first, so no reply reaches handleSubscribeResponse after the
        // listener and state are cleared. A later subscribe then registers a fresh listener and
        // starts from a null state.
        unsubscribe();
        releaseStateListener();
        releaseMeetListener();

        boardState = null;
        eventListener = null;
    }

    @Override
    public boolean isAutoRecording() {
        return sdk.getPropertyBoolValue(board.getObjectId(), "", "auto_recording");
    }

    /**
     * @param callback which means that ready or upto-date
     */
    private void handleSubscribeResponse(JsonResponse response,
            Callback2<LoadCallback> callback) {
        ResponseCodeType respCode = response.getCodeType();
        Log.i(TAG, "onSubscribeResponse(), code={}", respCode);

        JsonResponseData resData = response.getDatas();
        // An ERROR reply may still carry a READY state in its data, which is recorded and
        // announced as not yet up to date. With no data at all, the state falls back to NONE, so
        // the next UPTODATE reply counts as the first ready.
        if (respCode == ResponseCodeType.ERROR) {
            if (resData != null) {
                String boardState = resData.stringValueWithKey("state");
                if ("BOARD_STATE_READY".equals(boardState)) {
                    this.boardState = LoadCallback.READY;
                    if (eventListener != null) {
                        eventListener.onReady(false);
                    }
                }
            } else {
                this.boardState = LoadCallback.NONE;
            }

            // notify the listener for specific error codes
            int errorCode = response.getErrorCode();
            // Only these codes reach the listener: 1001 goes to onSubscribeError, and 1002 and
            // 3000 go to onSubscribeFailure. Every ERROR reply, these included, is then passed to
            // the callback's onError.
            if (errorCode == 1001) {
                if (eventListener != null) {
                    eventListener.onSubscribeError(response.getErrorCode(),
                            response.getErrorDescription());
                }
            } else if (errorCode == 1002
                    || errorCode == 3000) {
                if (eventListener != null) {
                    eventListener.onSubscribeFailure(response.getErrorCode(),
                            response.getErrorDescription());
                }
            }
            if (callback != null) {
                callback.onError(response.getErrorCode(), response.getErrorDescription());
            }
        } else {
            // Any code type other than ERROR lands here. Without data nothing happens, and that
            // includes event handling.
            if (resData != null) {
                String boardState1 = resData.stringValueWithKey("state");
                if ("BOARD_STATE_READY".equals(boardState1)) {
                    this.boardState = LoadCallback.READY;
                    if (eventListener != null) {
                        eventListener.onReady(false);
                    }
                } else if ("BOARD_STATE_UPTODATE".equals(boardState1)) {
                    // onReady(true) fires only when no READY came before. Example: the replies
                    // READY then UPTODATE give onReady(false) and then onUpToDate, while a lone
                    // UPTODATE gives onReady(true) and then onUpToDate. Either way the callback's
                    // onSuccess receives UPTODATE.
                    final LoadCallback currentState = this.boardState;
                    if (currentState == null || currentState == LoadCallback.NONE) {
                        if (eventListener != null) {
                            eventListener.onReady(true);
                        }
                    }
                    this.boardState = LoadCallback.UPTODATE;
                    if (eventListener != null) {
                        eventListener.onUpToDate();
                    }

                    if (callback != null) {
                        callback.onSuccess(this.boardState);
                    }
                } else if ("MEET_STATE_UPTODATE".equals(boardState1)) {
                    // MEET_STATE_UPTODATE goes only to the callback; the BoardStateListener is not
                    // told.
                    this.boardState = LoadCallback.MEET_UPTODATE;
                    if (callback != null) {
                        callback.onSuccess(this.boardState);
                    }
                }

                // Events are dispatched after the state is handled, so for a reply that carries
                // both, the listener sees onReady or onUpToDate before the events.
                handleEvents2(response);
            }
        }
    }

    /**
     * Walks the reply's event list and maps each name to a listener call. Unknown names are
     * skipped, and nothing is sent when the data has no event key.
     */
    private void handleEvents2(JsonResponse response) {
        if (response == null) {
            Log.w(TAG, "handleEvents(), no response content!");
            return;
        }

        final JsonResponseData resData = response.getDatas();
        if (resData != null && resData.hasKey("event")) {
            List<JsonResponseData> events = resData.datasWithKey("event");
            if (events != null) {
                for (JsonResponseData item : events) {
                    String eventName = item.stringValueWithKey("name");
                    if ("BOARD_THUMBNAIL_UPDATED".equals(eventName)) {
                        if (eventListener != null) {
                            eventListener.onThumbnailUpdated();
                        }
                    } else if ("BOARD_NAME_UPDATED".equals(eventName)
                            || "BOARD_UPDATED".equals(eventName)) {
                        if (eventListener != null) {
                            eventListener.onBoardUpdated();
                        }
                    } else if ("BOARD_USER_IS_TYPING".equals(eventName)) {
                        if (eventListener != null) {
                            // A member is cached only when a listener is present, because the
                            // lookup sits inside the listener check. Its object id is the binder
                            // id that was current when the first typing event for that user
                            // arrived.
                            String boarduser_id = item.stringValueWithKey("boarduser_id");
                            long timestamp = item.longValueWithKey("timestamp");
                            UserGroupMember member = typingUsers.get(boarduser_id);
                            if (member == null) {
                                member = new UserGroupMember();
                                member.setItemId(boarduser_id);
                                member.setObjectId(board.getObjectId());
                                typingUsers.put(boarduser_id, member);
                            }
                            eventListener.onUserTyping(member, timestamp);
                        }
                    } else if ("BOARD_DELETED".equals(eventName)) {
                        if (eventListener != null) {
                            eventListener.onBoardDeleted();
                        }
                    }
                }
            }
        }
    }

    private void subscribe(final Callback2<LoadCallback> callback) {
        // The subscribe listener is registered only while no request id exists. Repeated subscribe
        // calls reuse it, and its replies keep going to the callback captured at that first
        // registration.
        if (StringUtils.isEmpty(subscribeRequestId)) {
            subscribeRequestId = UUID.randomUUID().toString();
            sdk.registerSubscribeListener(subscribeRequestId, new OnSubscribeListener() {

                @Override
                public void onResponse(JsonResponse response, String requestId) {
                    handleSubscribeResponse(response, callback);
                }

                @Override
                public void onExecute(JsonResponse response, String requestId) {
                    handleSubscribeResponse(response, callback);
                }

            });
        }

        // The request is sent on every call and reuses the stored request id, so its replies reach
        // the registered listener.
        JsonRequest req = new JsonRequest("SUBSCRIBE_BOARD");
        req.setObjectId(board.getObjectId());
        req.setRequestId(subscribeRequestId);
        req.setSubscribe(true);
        Log.i(TAG, "subscribe(), req={}", req);
        sdk.sendLongRequest(req);
    }

    private void unsubscribe() {
        // Runs only after a subscribe. It sends UNSUBSCRIBE_BOARD for the current binder under a
        // fresh id with no reply listener, then unregisters the subscribe listener and clears the
        // id so the next subscribe registers again.
        if (!StringUtils.isEmpty(subscribeRequestId)) {
            JsonRequest request = new JsonRequest("UNSUBSCRIBE_BOARD");
            request.setObjectId(board.getObjectId());
            request.setRequestId(UUID.randomUUID().toString());
            sdk.sendRequest(request, null);
            Log.i(TAG, "cleanup(), mBinderSubscribeRequestId={}", subscribeRequestId);
            sdk.unregisterSubscribeListener(subscribeRequestId);
            subscribeRequestId = null;
        }
    }

    /**
     * Unregisters the listener stored under this id, if there is one, and clears the id, so a
     * second call does nothing.
     */
    private void releaseStateListener() {
        if (!StringUtils.isEmpty(stateRequestId)) {
            sdk.unregisterSubscribeListener(stateRequestId);
            stateRequestId = null;
        }
    }

    private void releaseMeetListener() {
        if (!StringUtils.isEmpty(meetRequestId)) {
            sdk.unregisterSubscribeListener(meetRequestId);
            meetRequestId = null;
        }
    }
}
