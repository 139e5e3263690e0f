package com.obvivex.tordara.exmobihttp.bridge.bean;

import java.util.ArrayList;

/**
 * The gateway's reply to the query-latest-client command (XML): client version and download,
 * service and push addresses, and the licence node.
 */
public class EXQueryLatestClientRspEvent {
    /** Whether the update is forced; -1 when the reply has no force node. */
    public int force = -1;
    public String msg;
    public String url;
    public String version;
    public String bcsUrl;
    public String bcsSslUrl;
    /** Set when the reply names a service (bcs) address. */
    public boolean isNewServer;
    public String pnsUrl;
    public String pnsSslUrl;
    public String pnstcpurl;
    public String clientdownloadurl;
    public String serveralertmsg;
    /** Licence type and licence server, from the license node. */
    public String type;
    public String licenseserveraddress;
    public ArrayList<String> apnName = new ArrayList<>();
    public ArrayList<String> apnPnsUrl = new ArrayList<>();
    public ArrayList<String> apnTcpPushUrl = new ArrayList<>();
}
