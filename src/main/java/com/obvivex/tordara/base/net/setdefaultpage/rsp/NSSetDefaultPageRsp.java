/*
 * Holds the reply to the set-default-page command, tagged Command_SETDEFAULTPAGE; parseData runs
 * the base parsing, then fastjson maps the same JSON onto NSSetDefaultPageRspInfo with its title
 * and alias.
 */
package com.obvivex.tordara.base.net.setdefaultpage.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.setdefaultpage.bean.NSSetDefaultPageRspInfo;

import org.json.JSONObject;

public class NSSetDefaultPageRsp extends NSBaseResponseMsg {

    private NSSetDefaultPageRspInfo nsSetDefaultPageRspInfo;

    public NSSetDefaultPageRspInfo getNSSetDefaultPageRspInfo() {
        return nsSetDefaultPageRspInfo;
    }

    public NSSetDefaultPageRsp(){
        setMsgno(Command_SETDEFAULTPAGE);
    }

    @Override
    public void parseData(JSONObject object) {
        super.parseData(object);
        // A null object leaves the info null, so getNSSetDefaultPageRspInfo can return null.
        if (object != null) {
            nsSetDefaultPageRspInfo = JSON.parseObject(object.toString(), NSSetDefaultPageRspInfo.class);
        }
    }
}
