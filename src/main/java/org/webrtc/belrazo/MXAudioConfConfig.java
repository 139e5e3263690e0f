/*
 * Holds the settings for joining one audio conference, which are handed to the native join call,
 * plus a fixed-capacity list of up to MAX_EDGE_SERVER_COUNT edge servers.
 */
package org.webrtc.belrazo;

public class MXAudioConfConfig {
    public int tcpPort;
    public int udpPort;
    public String zone;
    public String rosterId;
    public String meetId;
    public String token;
    public String serverUrl;
    public boolean isPresenter;
    public boolean isMute;

    public String serverAddr;

    public final static int CONN_TYPE_ANY = 0;
    public final static int CONN_TYPE_UDP = 1;
    public final static int CONN_TYPE_TCP = 2;

    public final static int MAX_EDGE_SERVER_COUNT = 16;

    private int edgeServerCount = 0;
    /**
     * Only slots below edgeServerCount are filled; the rest stay null.
     */
    private MXEdgeServerInfo[] edgeServers = new MXEdgeServerInfo[MAX_EDGE_SERVER_COUNT];

    public int getEdgeServersCount() {
        return edgeServerCount;
    }
    /**
     * Once 16 servers are stored, further servers are silently dropped, so a 17th call leaves the
     * count at 16.
     */
    public void addEdgeServer(MXEdgeServerInfo server) {
        if (edgeServerCount >= MAX_EDGE_SERVER_COUNT) {
            return;
        }
        edgeServers[edgeServerCount] = server;
        edgeServerCount++;
    }

    /**
     * An index at or above the count returns null, while a negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public MXEdgeServerInfo getEdgeServerInfo(int index) {
        if (index >= edgeServerCount)
            return null;

        return edgeServers[index];
    }


    @Override
    public String toString() {
        return "MXAudioConfConfig={MeetId:" + meetId + " serverAddr:" + serverAddr+"]";
    }
}
