/*
 * Parses a token refresh response: once the base class has parsed the result, it reads token and
 * tokentimeout. The constructor tags the message with Command_REFRESHTOKEN.
 */
package com.tordara.appnestsso.http.tordara.useraction.rsp;

import com.tordara.appnestsso.http.tordara.NSBaseResponseMsg;
import com.tordara.appnestsso.http.tordara.NSResponseMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class NSRefreshTokenRsp extends NSBaseResponseMsg{

    public NSRefreshTokenRsp(){
        setMsgno(NSResponseMsg.Command_REFRESHTOKEN);
    }

    @Override
    public void parseData(JSONObject result) {
        super.parseData(result);
        // Keys are read in order, so if tokentimeout is missing or not a number, token is already
        // set while tokentimeout stays 0; the exception is only printed.
        try {
            token = result.getString("token");
            tokentimeout = result.getLong("tokentimeout");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String token;

    public long tokentimeout;
}
