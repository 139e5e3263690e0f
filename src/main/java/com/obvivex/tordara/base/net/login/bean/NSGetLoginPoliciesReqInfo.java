/*
 * Request bean for the login policies call, holding the client id and version;
 * NSGetLoginPoliciesReqEvent turns it into the JSON body.
 */
package com.obvivex.tordara.base.net.login.bean;

public class NSGetLoginPoliciesReqInfo {
    private String clientid;
    private String clientversion;

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getClientversion() {
        return clientversion;
    }

    public void setClientversion(String clientversion) {
        this.clientversion = clientversion;
    }
}
