package com.belrazo.meetsdk;

import java.util.List;

/**
 * The voice over IP part of a session, returned by MxSession.joinAudioWithVoip.
 */
public interface VoipProvider {

    enum VoipQuality {
        Good,
        Medium,
        Weak,
        Bad;

        // Codes 0 to 3 as reported by the audio engine; anything else counts as Bad.
        public static VoipQuality valueOf(int code) {
            VoipQuality[] all = values();
            return code >= 0 && code < all.length ? all[code] : Bad;
        }
    }

    class VoipQualityData {
        public Participant participant;
        public VoipQuality quality;
    }

    interface OnVoipEventListener {
        void onVoipDisconnected(VoipProvider voipProvider, SessionError sessionError);

        void onVoipQualityUpdated(VoipProvider voipProvider, List<VoipQualityData> list);

        void onActiveSpeakers(VoipProvider voipProvider, List<Participant> participants);
    }

    void quitVoip(ApiCallback<Void> callback);

    void muteSelf(ApiCallback<Void> callback);

    void unmuteSelf(ApiCallback<Void> callback);

    boolean isMuted();
}
