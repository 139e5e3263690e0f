package com.belrazo.meetsdk;

import android.support.v4.app.Fragment;

/**
 * The screen share part of a session, from MxSession.startScreenShare or joinScreenShare.
 */
public interface ScreenShareProvider {

    interface OnScreenShareEventListener {
        void onScreenShareStopped(ScreenShareProvider provider);

        void onScreenShareDisconnected(ScreenShareProvider provider, SessionError error);
    }

    /**
     * Leaves the share; the share goes on for the others.
     */
    void quitShare(ApiCallback<Void> callback);

    /**
     * Ends the share for everyone.
     */
    void forceEndShare(ApiCallback<Void> callback);

    /**
     * A fragment showing the shared screen, or null while the share is not running.
     */
    Fragment createScreenShareFragment();
}
