package com.belrazo.meetsdk;

/**
 * The local camera of a video session.
 */
public interface CameraCapture {

    /**
     * getValue is the camera code the video engine takes (0 front, 1 back).
     */
    enum VideoCaptureSource {
        Front(0),
        Back(1);

        private final int value;

        VideoCaptureSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    VideoCaptureSource getCaptureSource();

    VideoTrack getLocalVideoTrack();

    void switchOnCamera(VideoCaptureSource source, ApiCallback<Void> callback);

    void switchOffCamera(ApiCallback<Void> callback);
}
