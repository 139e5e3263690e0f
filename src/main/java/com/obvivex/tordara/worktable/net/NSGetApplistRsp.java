/*
 * Response to the app list request. It is tagged with the app-list command, and it maps a non-null
 * data object into NSGetApplistRspInfo with fastjson after the base parse.
 */
package com.obvivex.tordara.worktable.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;

import org.json.JSONObject;

public class NSGetApplistRsp extends NSBaseResponseMsg {

    public NSGetApplistRspInfo nsGetApplistRspInfo;

    public NSGetApplistRsp() {
        super();
        setMsgno(NSResponseMsg.Command_GETAPPLIST);
    }

    /**
     * 解析data数据
     */
    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            nsGetApplistRspInfo = JSON.parseObject(data.toString(), NSGetApplistRspInfo.class);
        }
    }

}
