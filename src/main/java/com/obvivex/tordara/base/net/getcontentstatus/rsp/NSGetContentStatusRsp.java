/*
 * Reply message for the content-status call. The constructor tags it with its command number, and
 * parseData decodes the payload into NSGetContentStatusRspInfo after the base class has read it.
 */
package com.obvivex.tordara.base.net.getcontentstatus.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getcontentstatus.bean.NSGetContentStatusRspInfo;

import org.json.JSONObject;

public class NSGetContentStatusRsp extends NSBaseResponseMsg {

    private NSGetContentStatusRspInfo info;


    public NSGetContentStatusRspInfo getInfo() {
        return info;
    }

    public NSGetContentStatusRsp() {
        super();
        setMsgno(Command_GETCONTENTSTATUS);
    }


    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);

        // A null payload leaves info null.
        if (data != null) {
            info = JSON.parseObject(data.toString(), NSGetContentStatusRspInfo.class);
        }
    }
}
