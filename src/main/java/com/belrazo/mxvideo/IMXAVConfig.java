/*
 * Groups shared video types: enums that each carry a fixed int code read through getValue, plain
 * holders for a roster and a video join config, and int constants for broadcast status, video
 * size, session status and screen density.
 */
package com.belrazo.mxvideo;

import android.content.res.Resources;

public interface IMXAVConfig {
    /**
     * Codes 0 to 4 match kAVSessionStatusNone through kAVSessionStatusLeft below.
     */
    enum MXAVVideoStatus {
        kAVVideoStatusUnspecified(0),
        kAVVideoStatusJoining(1),
        kAVVideoStatusJoined(2),
        KAVVideoStatusLeaving(3),
        KAVVideoStatusLeft(4);

        private int mValue;

        MXAVVideoStatus(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    enum MXAVMeetVideoQuality {
        Low(0),
        Standard(1),
        High(2),
        HD(3);

        private int code;

        MXAVMeetVideoQuality(int value) {
            code = value;
        }

        public int getValue() {
            return code;
        }
    }

    /**
     * The code is not the ordinal: FRONT has ordinal 1 but code 0, and INVALID has code -1, so use
     * getValue when an int is needed.
     */
    enum MXAVCameraType {
        INVALID(-1),
        FRONT(0),
        BACK(1);

        private int code;

        MXAVCameraType(int value) {
            code = value;
        }

        public int getValue() {
            return code;
        }
    }

    /**
     * Codes 0, 1 and 2 equal MX_VIDEOSIZE_90P, MX_VIDEOSIZE_180P and MX_VIDEOSIZE_360P.
     */
    enum MXAVVideoSize {
        SIZE_90P(0),
        SIZE_180P(1),
        SIZE_360P(2);

        private int code;
        MXAVVideoSize(int value) {
            code = value;
        }

        public int getValue() {
            return code;
        }
    }

    enum MXAVActiveSpeakerMode {
        Pin(0),
        ActiveSpeaker(1),
        SpotlightedVideo(2);

        private int code;

        MXAVActiveSpeakerMode(int value) {
            code = value;
        }

        public int getValue() {
            return code;
        }
    }

    class MXRoster {
        public String name;
        public String firstName;
        public String lastName;
        public String rosterId;
        public boolean isHost;
        public boolean isPresenter;
        public int acState;
        public int vcState;

        /**
         * With rosterId r1, name Ann, firstName Ann and lastName Lee this gives "r1 Ann[Ann:Lee]";
         * null fields print as null.
         */
        public String toString() {
            return rosterId + " " + name + "[" + firstName + ":" + lastName + "]";
        }
    }

    /**
     * Carries the same server and meeting fields as MXTPConfConfig, plus presenter, broadcast and
     * quality settings.
     */
    class MXAVVideoConfConfig {
        public String serverAddr;
        public int tcpPort;
        public int udpPort;
        public String serverUrl;
        public String token;
        public String meetId;
        public String rosterId;
        public boolean isPresenter;
        public boolean isBroadcast;
        public IMXAVConfig.MXAVMeetVideoQuality quality;
    }

    int kBroadcastStatusUndo = 0;
    int kBroadcastStatusDo = 1;
    int kBroadcastStatusRedo = 2;

    int MX_VIDEOSIZE_90P = 0;
    int MX_VIDEOSIZE_180P = 1;
    int MX_VIDEOSIZE_360P = 2;
    /**
     * Read once, when the interface is initialized, from the system display metrics.
     */
    float MX_DENSITY = Resources.getSystem().getDisplayMetrics().density;

    int kAVSessionStatusNone = 0;
    int kAVSessionStatusJoining = 1;
    int kAVSessionStatusJoined = 2;
    int kAVSessionStatusLeaving = 3;
    int kAVSessionStatusLeft = 4;
}
