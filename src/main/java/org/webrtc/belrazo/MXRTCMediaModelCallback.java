package org.webrtc.belrazo;

/**
 * Audio provider's JNI Callback
 */
public interface MXRTCMediaModelCallback {

     /*
      * Network condition for own
      */
     void onACNetworkIndication(int ssrc, int udpLossRate, int tcpLatency);

     /*
      * Rosters network condition
      */
     void onACRostersNetwork(MXRosterNetwork[] rosters);

     /*
      * Active speakers reported
      */
     void onACStreamActivedSpeakers(long mixedSSRC[]);


     /**
      * call onACStreamStatusJoined when audio conference is joined ok
      */
     void onACStreamStatusJoined();

     /**
      * call onACStreamStatusJoining when audio conference is joining
      */
     void onACStreamStatusJoining();

     /**
      * call onACStreamStatusLeft when audio conference closed
      */
     void onACStreamStatusLeft();

     /**
      * call onACStreamStatusError when error happened
      */
     void onACStreamStatusError(int errorCode, int streamID);

     /**
      * Named parameters differ from the altid and level values MXRTCMediaModel passes, which
      * arrive in that order.
      */
     void onACDeviceVolumeLevel(long micVolumdLevel, long speakerVolumeLevel);

 }
