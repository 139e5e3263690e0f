/*
 * Holds a share-detail reply: after the base parse, fastjson maps the JSON object onto
 * NSGetDocShareDetailRspInfo, which gives the shared departments and members. On a null object
 * that field stays null.
 */
package com.obvivex.tordara.document.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;

import org.json.JSONObject;

/**
 * 获取doc分享详情
 *
 */
public class NSGetDocShareDetailRsp extends NSBaseResponseMsg {
    public NSGetDocShareDetailRspInfo nsGetDocShareDetailRspInfo;

    public NSGetDocShareDetailRsp() {
        super.setMsgno(NSResponseMsg.command_GETDOCSHAREDETAIL);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
        if (jsonObject != null) {
            nsGetDocShareDetailRspInfo = JSON.parseObject(jsonObject.toString(),NSGetDocShareDetailRspInfo.class);
        }
    }
}
