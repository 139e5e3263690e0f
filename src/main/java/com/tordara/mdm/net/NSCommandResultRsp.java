package com.tordara.mdm.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;

import org.json.JSONObject;

/**
 * Reply to NSCommandResultReqEvent: the next command for this device, Idle when none waits.
 * Posted to NSMDMManager's handler as message 2203.
 */
public class NSCommandResultRsp extends NSBaseResponseMsg {

    public NSCommandResultInfo nsCommandResultRspInfo;

    public NSCommandResultRsp() {
        setMsgno(Command_COMMANDRESULT);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            nsCommandResultRspInfo = JSON.parseObject(data.toString(), NSCommandResultInfo.class);
        }
    }
}
