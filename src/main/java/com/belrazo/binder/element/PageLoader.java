package com.belrazo.binder.element;

import android.support.annotation.NonNull;

import com.belrazo.binder.sync.PageLoadResult.LoadCallback;
import com.belrazo.binder.sync.entity.UserBoard;
import com.belrazo.binder.sync.entity.UserGroupMember;

/**
 * Subscribes to one binder's updates and reports its state through a BoardStateListener.
 */
public interface PageLoader extends AsyncResult {
    /**
     * Marker type with no methods, passed alongside the listener in setListeners.
     */
    interface BoardTag {
    }

    /**
     * Called to inform how the board state.
     */
    interface BoardStateListener {
        /**
         * Inform that the board data is loaded and ready for use.
         * @param uptodate true if the data is uptodate, false if they will be received later on.
         */
        void onReady(boolean uptodate);
        /**
         * Board upto date.
         */
        void onUpToDate();
        /**
         * Board subscribe failure.
         */
        void onSubscribeFailure(int code, String message);
        /**
         * Board subscribe error.
         */
        void onSubscribeError(int code, String message);

        /**
         * Board data was updated.
         */
        void onBoardUpdated();

        /**
         * Board(binder) was deleted.
         */
        void onBoardDeleted();

        /**
         * Board thumbnail updated.
         */
        void onThumbnailUpdated();

        /**
         * A user of the board is typing.
         */
        void onUserTyping(UserGroupMember user, long timestamp);
    }

    /**
     * Reads the "auto_recording" property of the subscribed board from the SDK.
     */
    boolean isAutoRecording();

    /**
     * Replaces any earlier listener; only one receives state events at a time.
     */
    void setListener(BoardStateListener listener);

    /**
     * Ends the subscription and drops listeners; call it before discarding the loader.
     */
    void release();

	/**
     * Subscribe a binder for updates.
     *
     * @param board
     *            the binder for subscribe.
     * @param callback
     *            the interface call after subscribing the binder.
     */
    void subscribeBinder(@NonNull UserBoard board, Callback2<LoadCallback> callback);

    /**
     * Subscribe a binder for updates.
     *
     * @param binderId
     *            the binder id.
     * @param callback
     *            the interface call after subscribing the binder.
     */
    void subscribeBinderId(@NonNull String binderId, Callback2<LoadCallback> callback);
}
