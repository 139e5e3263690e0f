package com.belrazo.meetsdk;

import java.util.List;

/**
 * The video part of a session, returned by MxSession.joinVideo. Tracks come and go through the
 * OnVideoEventListener given to joinVideo.
 */
public interface VideoProvider {

    interface OnVideoEventListener {
        void onVideoTrackAdded(VideoProvider provider, VideoTrack track);

        void onVideoTrackRemoved(VideoProvider provider, VideoTrack track);

        void onVideoTrackStuckStatusChanged(VideoProvider provider, VideoTrack track, boolean stuck);

        void onVideoTrackDimensionChanged(VideoProvider provider, VideoTrack track, VideoTrack.VideoDimension dimension);

        void onActiveSpeakerVideoTrackChanged(VideoProvider provider, VideoTrack track);

        void onSpotlightVideoTrackChanged(VideoProvider provider, VideoTrack track);

        void onVideoDisconnected(VideoProvider provider, SessionError error);
    }

    CameraCapture getCameraCapture();

    List<VideoTrack> getVideoTracks();

    VideoTrack getSpotlightVideoTrack();

    void setSpotlightVideoTrack(VideoTrack track, ApiCallback<Void> callback);

    void quitVideo(ApiCallback<Void> callback);
}
