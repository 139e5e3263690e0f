/*
 * Reply message for the identify-code call. The constructor tags it with its command number, and
 * parseData, after the base class, decodes the payload into NSGetIdentifyCodeRspInfo, which
 * getNSGetIdentifyCodeRspInfo returns.
 */
package com.obvivex.tordara.base.net.getidentifycode.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeRspInfo;

import org.json.JSONObject;

public class NSGetIdentifyCodeRsp extends NSBaseResponseMsg{

    private NSGetIdentifyCodeRspInfo nsGetIdentifyCodeRspInfo;

    public NSGetIdentifyCodeRspInfo getNSGetIdentifyCodeRspInfo() {
        return nsGetIdentifyCodeRspInfo;
    }

    public NSGetIdentifyCodeRsp(){
        super();
        setMsgno(Command_GET_IDENTIFY_CODE);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        // A null payload leaves the info null, so the getter can return null.
        if(data != null){
            nsGetIdentifyCodeRspInfo = JSON.parseObject(data.toString(), NSGetIdentifyCodeRspInfo.class);
        }
    }
}
