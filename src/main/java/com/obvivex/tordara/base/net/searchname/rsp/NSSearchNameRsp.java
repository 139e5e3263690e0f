/*
 * Wraps a contact name-search response: parseData runs the base parsing, then maps the whole JSON
 * object onto NSSearchNameRspInfo, read through getSearchNameRspInfo.
 */
package com.obvivex.tordara.base.net.searchname.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.searchname.bean.NSSearchNameRspInfo;

import org.json.JSONObject;

public class NSSearchNameRsp extends NSBaseResponseMsg {
    private NSSearchNameRspInfo mSearchNameRspInfo;


    public NSSearchNameRsp() {
        super();
        setMsgno(Command_SEARCHNAME);
    }

    public NSSearchNameRspInfo getSearchNameRspInfo() {
        return mSearchNameRspInfo;
    }

    @Override
    public void parseData(JSONObject response) {
        super.parseData(response);
        // With a null response the info stays null.
        if (response != null) {
            mSearchNameRspInfo = JSON.parseObject(response.toString(), NSSearchNameRspInfo.class);
        }
    }
}
