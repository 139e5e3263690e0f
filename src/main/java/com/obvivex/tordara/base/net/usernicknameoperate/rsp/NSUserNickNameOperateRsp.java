/*
 * Response for the nickname-operation command. After the base parse, fastjson maps the JSON object
 * into NSUserNickNameOperateRspInfo, which callers read through the getter.
 */
package com.obvivex.tordara.base.net.usernicknameoperate.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.usernicknameoperate.bean.NSUserNickNameOperateRspInfo;

import org.json.JSONObject;

public class NSUserNickNameOperateRsp extends NSBaseResponseMsg {

    private NSUserNickNameOperateRspInfo nsUserNickNameOperateRspInfo;


    public NSUserNickNameOperateRspInfo getNSUserNickNameOperateRspInfo() {
        return nsUserNickNameOperateRspInfo;
    }

    public NSUserNickNameOperateRsp() {
        setMsgno(Command_USERNICKNAMEOPERATE);
    }


    @Override
    public void parseData(JSONObject jsonData) {
        super.parseData(jsonData);
        // A null payload skips mapping, so the getter returns null and callers must handle that.
        if (jsonData != null) {
            nsUserNickNameOperateRspInfo = JSON.parseObject(jsonData.toString(), NSUserNickNameOperateRspInfo.class);
        }
    }

}
