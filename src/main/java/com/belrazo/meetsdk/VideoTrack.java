package com.belrazo.meetsdk;

/**
 * One participant's video in a session. attach shows it in a RenderViewGroup at the asked
 * quality; detach releases that view.
 */
public interface VideoTrack {

    enum VideoTrackType {
        Local,
        Remote
    }

    enum VideoQuality {
        Low,
        Standard,
        High
    }

    class VideoDimension {
        public int width;
        public int height;
    }

    VideoTrackType getType();

    VideoDimension getVideoDimension();

    boolean isVideoStuck();

    Participant getSender();

    void attach(RenderViewGroup view, VideoQuality quality);

    void detach(RenderViewGroup view);
}
