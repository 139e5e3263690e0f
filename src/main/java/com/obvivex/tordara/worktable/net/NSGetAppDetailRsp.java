/*
 * Response to the detail request. It is tagged with the detail command, and it parses a non-null
 * data object into NSGetAppDetailRspInfo after the base parse.
 */
package com.obvivex.tordara.worktable.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;

import org.json.JSONObject;

public class NSGetAppDetailRsp extends NSBaseResponseMsg {

    public NSGetAppDetailRspInfo nsGetAppDetailRspInfo;
    /**
     * parseData does not set this field; any value it holds is assigned from outside this class.
     */
    public int apptype;

    public NSGetAppDetailRsp() {
        super();
        setMsgno(NSResponseMsg.Command_GETAPPDETAIL);
    }

    /**
     * 解析data数据
     */
    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            nsGetAppDetailRspInfo = JSON.parseObject(data.toString(), NSGetAppDetailRspInfo.class);
        }
    }
}
