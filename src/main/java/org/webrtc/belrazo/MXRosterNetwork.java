/*
 * Holds one roster member's network statistics and converts the integer quality code into
 * E_MXAudioQuality for display and logging.
 */
package org.webrtc.belrazo;

/**
 * Rosters network description
 */

public class MXRosterNetwork {

    public int ssrc;

    public int  udpLossRate;
    public int  tcpLatency;
    public int  jitter;
    // 0 = good; 1 = Medium; 2 = Weak; 3=Bad
    public E_MXAudioQuality quality;

    public MXRosterNetwork(int ssrc,int udpLossRate,int tcpLatency,int jitter,int quality) {
        this.ssrc = ssrc;
        this.udpLossRate = udpLossRate;
        this.tcpLatency = tcpLatency;
        this.jitter = jitter;
        // Picks the enum constant by ordinal, not by getValue; the two agree because codes 0 to 3
        // follow declaration order. Any code outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        this.quality  = E_MXAudioQuality.values()[quality];
    }


    public String toString() {
        // The default text covers AudioQualityGood, which has no case of its own.
        String text = "Good";
        switch(quality)  {
            case AudioQualityMedium:
                text = "Medium";
                break;
            case AudioQualityWeak:
                text = "Weak";
                break;
            case AudioQualityBad:
                text = "Bad";
                break;
        }
        return "<<ssrc = "+ssrc+", udpLossRate = "+udpLossRate+", tcpLatency = "+tcpLatency+", jitter = "+jitter+", quality = "+text+">>";
    }

    public enum E_MXAudioQuality {
        AudioQualityGood(0),
        AudioQualityMedium(1),
        AudioQualityWeak(2),
        AudioQualityBad(3);

        private int code;
        private E_MXAudioQuality(int code) {
            this.code = code;
        }
        /**
         * Returns the numeric quality code, which equals the constant's ordinal.
         */
        public int getValue() {
            return this.code;
        }

    }

}
