/*
 * Plain holder for the meeting, roster, token and server details passed to the native join.
 */
package com.belrazo.mxtp;

public class MXTPConfConfig {
    public String meetId;
    public String rosterId;
    public String token;
    public String serverAddr;
    public int tcpPort;
    public int udpPort;
    public String serverUrl;
}
