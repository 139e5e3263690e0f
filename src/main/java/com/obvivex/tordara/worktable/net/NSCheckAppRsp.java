/*
 * Response to the app check. The constructor tags it with the check-app command, and parseData
 * runs the base parse and then maps a non-null data object into NSCheckAppRspInfo with fastjson. A
 * null data leaves the field null.
 */
package com.obvivex.tordara.worktable.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;

import org.json.JSONObject;

public class NSCheckAppRsp extends NSBaseResponseMsg {

    public NSCheckAppRspInfo nsCheckAppRspInfo;

    public NSCheckAppRsp() {
        super();
        setMsgno(NSResponseMsg.Command_CHECKAPP);
    }

    /**
     * 解析data数据
     */
    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            nsCheckAppRspInfo = JSON.parseObject(data.toString(), NSCheckAppRspInfo.class);
        }
    }
}
