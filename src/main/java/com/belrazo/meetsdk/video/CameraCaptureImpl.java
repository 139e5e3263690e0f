/*
 * Wraps the local camera for a VideoProviderImpl. The switch calls check that the owner has
 * joined, store the caller's callback and ask the owner's native provider to start or stop video.
 * The provider later settles that callback by calling setLocalVideoTrack, or failPendingStart for
 * a failed start. The getters return null until the owner has joined.
 */
package com.belrazo.meetsdk.video;

import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.CameraCapture;
import com.belrazo.meetsdk.VideoTrack;
import com.belrazo.meetsdk.error.SessionErrorImpl;
import com.belrazo.util.Log;

public class CameraCaptureImpl implements CameraCapture {

    private static final String TAG = "a";

    /**
     * Last source passed to switchOnCamera; getCaptureSource reports it only while the owner is
     * joined.
     */
    private VideoCaptureSource captureSource = VideoCaptureSource.Front;
    private VideoTrack localVideoTrack;
    private VideoProviderImpl owner;

    /**
     * Only one pending callback is held per direction, so a new switch call replaces an unfinished
     * one without ever calling it.
     */
    private ApiCallback<Void> startCallback;
    private ApiCallback<Void> stopCallback;

    public CameraCaptureImpl(final VideoProviderImpl owner) {
        this.owner = owner;
    }

    @Override
    public VideoCaptureSource getCaptureSource() {
        if (!owner.isJoined()) {
            return null;
        }

        return captureSource;
    }

    @Override
    public VideoTrack getLocalVideoTrack() {
        if (!owner.isJoined()) {
            return null;
        }
        return localVideoTrack;
    }

    /**
     * A non-null track completes a pending start and a null track completes a pending stop. Each
     * callback is cleared after use, so it fires once.
     */
    public void setLocalVideoTrack(final VideoTrack track) {
        this.localVideoTrack = track;
        if (track != null && startCallback != null) {
            startCallback.onCompleted(null);
            startCallback = null;
        }

        if (track == null && stopCallback != null) {
            stopCallback.onCompleted(null);
            stopCallback = null;
        }
    }

    @Override
    public void switchOnCamera(final VideoCaptureSource source, final ApiCallback<Void> callback) {
        if (!owner.isJoined()) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            Log.e(TAG, "Video component not valid");
            return;
        }

        this.captureSource = source;
        this.startCallback = callback;
        owner.getAVProvider().startMyVideo(captureSource.getValue());

    }

    @Override
    public void switchOffCamera(final ApiCallback<Void> callback) {
        if (!owner.isJoined()) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            Log.e(TAG, "Video component not valid");
            return;
        }
        // Stopping needs a reported track, so a camera that was never reported on fails with 1284
        // instead of reaching the provider.
        if (localVideoTrack == null) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(1284));
            }
            Log.e(TAG, "Video camera has not been turned on");
            return;
        }

        this.stopCallback = callback;
        owner.getAVProvider().stopMyVideo();
    }

    /**
     * Fails a pending start with 1283 and clears it; a pending stop is left untouched.
     */
    public void failPendingStart(int code, int codeType) {
        if (startCallback != null) {
            startCallback.onFailed(SessionErrorImpl.createWithDefaultMessage(1283));
            startCallback = null;
        }
    }
}
