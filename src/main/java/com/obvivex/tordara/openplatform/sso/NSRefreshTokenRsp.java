package com.obvivex.tordara.openplatform.sso;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.util.NSJsonUtil;

import org.json.JSONObject;

/**
 * The token of NSRefreshTokenReq and its life in seconds.
 */
public class NSRefreshTokenRsp extends NSBaseResponseMsg {

    public String token;

    public long tokentimeout;

    public NSRefreshTokenRsp() {
        setMsgno(1902);
    }

    @Override
    public void parseData(JSONObject result) {
        super.parseData(result);
        token = NSJsonUtil.getString(result, "token");
        tokentimeout = NSJsonUtil.getLong(result, "tokentimeout", 0);
    }
}
