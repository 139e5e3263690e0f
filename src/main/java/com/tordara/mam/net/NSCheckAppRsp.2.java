package com.tordara.mam.net;

import com.alibaba.fastjson.JSON;
import com.tordara.appnestsso.http.tordara.NSBaseResponseMsg;

import org.json.JSONObject;

/**
 * 描述:检查应用版本请求信息响应
 */

public class NSCheckAppRsp extends NSBaseResponseMsg {
    public NSCheckAppRspInfo nsCheckAppRspInfo;

    public NSCheckAppRsp() {
        super();
        // 1307 is the message number this response is registered under.
        setMsgno(1307);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        // The base class parses the shared fields before the body is mapped to NSCheckAppRspInfo.
        super.parseData(jsonObject);
        //返回应用信息
        if (jsonObject != null){
            // fastjson matches JSON keys to the public lowercase fields. Missing keys keep their
            // defaults, for example updateflag = 2.
            nsCheckAppRspInfo = JSON.parseObject(jsonObject.toString(), NSCheckAppRspInfo.class);
        }
    }
}
