/*
 * Response for the user-info command. The base parse runs first, then fastjson maps the JSON
 * object into NSUserInfoRspInfo, which getUserInfoRspInfo exposes.
 */
package com.obvivex.tordara.base.net.userinfo.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.userinfo.bean.NSUserInfoRspInfo;

import org.json.JSONObject;

public class NSUserInfoRsp extends NSBaseResponseMsg {

    private NSUserInfoRspInfo mUserInfoRspInfo;

    public NSUserInfoRsp() {
        setMsgno(Command_USER_INFO);
    }


    public NSUserInfoRspInfo getUserInfoRspInfo() {
        return mUserInfoRspInfo;
    }

    @Override
    public void parseData(JSONObject jsonData) {
        super.parseData(jsonData);
        // With a null payload the info stays null rather than holding zero counts.
        if (jsonData != null) {
            mUserInfoRspInfo = JSON.parseObject(jsonData.toString(), NSUserInfoRspInfo.class);
        }
    }

}
