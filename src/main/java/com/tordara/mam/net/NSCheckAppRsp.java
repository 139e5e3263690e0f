/*
 * Parses the version-check reply, mapping a non-null data object into NSCheckAppRspInfo with
 * fastjson after the base class has parsed it.
 */
package com.tordara.mam.net;

import com.alibaba.fastjson.JSON;
import com.tordara.appnestsso.http.tordara.NSBaseResponseMsg;

import org.json.JSONObject;

/**
 * 检查app升级的响应rsp
 */
public class NSCheckAppRsp extends NSBaseResponseMsg {
    public NSCheckAppRspInfo nsCheckAppRspInfo;
    {
        setMsgno(Command_CHECKAPP);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        // Null data leaves nsCheckAppRspInfo null.
        if(data != null) {
            nsCheckAppRspInfo = JSON.parseObject(data.toString(), NSCheckAppRspInfo.class);
        }

    }
}
