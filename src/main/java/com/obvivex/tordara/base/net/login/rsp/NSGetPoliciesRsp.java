package com.obvivex.tordara.base.net.login.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;

import org.json.JSONObject;

/**
 * Reply to the get-policies call (message 1004): the current policies, in the same bean as a
 * login reply so they can be merged into the stored one.
 */
public class NSGetPoliciesRsp extends NSBaseResponseMsg {
    private NSLoginRspInfo mNSLoginRspInfo;

    public NSGetPoliciesRsp() {
        super();
        setMsgno(Command_GETPOLICIES);
    }

    public NSLoginRspInfo getNSLoginRspInfo() {
        return mNSLoginRspInfo;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            mNSLoginRspInfo = JSON.parseObject(data.toString(), NSLoginRspInfo.class);
        }
    }
}
