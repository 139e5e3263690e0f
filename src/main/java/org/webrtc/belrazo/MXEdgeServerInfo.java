package org.webrtc.belrazo;

/**
 * Address and ports of an audio service edge server.
 */
public class MXEdgeServerInfo {
    /**
     * Filled by the caller and stored in MXAudioConfConfig.
     */
    public String serverAddr;
    public String avaiabilityZone;
    public int udpPort;
    public int tcpPort;
}
