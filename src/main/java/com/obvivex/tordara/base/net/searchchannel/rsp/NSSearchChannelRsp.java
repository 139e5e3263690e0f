/*
 * Wraps a channel-search response: the constructor tags it with the search-channel message number,
 * and parseData runs the base parsing, then maps the whole JSON object onto
 * NSSearchChannelRspInfo.
 */
package com.obvivex.tordara.base.net.searchchannel.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.searchchannel.bean.NSSearchChannelRspInfo;

import org.json.JSONObject;

public class NSSearchChannelRsp extends NSBaseResponseMsg {


    private NSSearchChannelRspInfo info;

    public NSSearchChannelRspInfo getNSSearchChannelRspInfo() {
        return info;
    }

    public NSSearchChannelRsp() {
        super();
        setMsgno(Command_SEARCHCHANNEL);
    }

    @Override
    public void parseData(JSONObject response) {
        super.parseData(response);
        // A null response leaves info null, so callers of getNSSearchChannelRspInfo must check for
        // null.
        if (response != null) {
            info = JSON.parseObject(response.toString(), NSSearchChannelRspInfo.class);
        }
    }
}
