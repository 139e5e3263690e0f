/*
 * Reply message for the history-mode call. The constructor tags it with its command number, and
 * parseData, after the base class, decodes the payload into NSGetHistoryContentsRspInfo.
 */
package com.obvivex.tordara.base.net.gethistorycontents.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.gethistorycontents.bean.NSGetHistoryContentsRspInfo;

import org.json.JSONObject;

public class NSGetHistoryContentsRsp extends NSBaseResponseMsg {

    private NSGetHistoryContentsRspInfo info;


    public NSGetHistoryContentsRspInfo getInfo() {
        return info;
    }

    public NSGetHistoryContentsRsp() {
        super();
        setMsgno(Command_GETHISTORYCONTENTS);
    }


    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        // On a null payload info stays null, so getInfo can return null.
        if (data != null) {
            info = JSON.parseObject(data.toString(), NSGetHistoryContentsRspInfo.class);
        }
    }
}
