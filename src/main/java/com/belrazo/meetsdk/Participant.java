package com.belrazo.meetsdk;

/**
 * One person in a meeting session, with the state of their voice, phone and video.
 */
public interface Participant {

    enum VoipStatus {
        None,
        Mute,
        Unmute
    }

    enum CallInStatus {
        None,
        Mute,
        Unmute
    }

    enum VideoStatus {
        NotIn,
        InCameraOff,
        InCameraOn
    }

    /**
     * The roster id of this participant in the session.
     */
    String getParticipantId();

    /**
     * The unique id the participant logged in with (the app's user id).
     */
    String getIdentifyId();

    boolean isMyself();

    String getOrgId();

    int getTag();

    boolean isPureCallinUser();

    VoipStatus getVoipStatus();

    CallInStatus getCallInStatus();

    VideoStatus getVideoStatus();

    String getFirstName();

    String getLastName();

    String getDisplayName();

    String getEmail();
}
