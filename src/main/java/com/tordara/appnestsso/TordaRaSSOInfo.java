/*
 * Holds SSO account and token data and decides whether the stored token can still be used.
 */
package com.tordara.appnestsso;

public class TordaRaSSOInfo
{
    public String token;
    public long tokentime;
    public long tokentimeout;
    public String ecid;
    public String loginid;
    public String password;
    public String handsetid;

    public boolean isTokenValid() {
        long timediff = System.currentTimeMillis() - this.tokentime;

        // tokentimeout is in seconds and tokentime in epoch milliseconds: a timeout of 3600 allows
        // 3,600,000 ms, and a tokentime in the future fails.
        if ((this.token != null) && (this.token.length() > 0) && (this.tokentimeout>0) && (timediff > 0) && (timediff < this.tokentimeout*1000)) {
            return true;
        }
        return false;
    }
}
