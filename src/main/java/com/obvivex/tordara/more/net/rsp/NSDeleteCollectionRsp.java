/*
 * Holds the parsed reply to the delete-favourite request, tagged with Command_DELETE_COLLECTION in
 * its constructor. parseData lets the base class read the envelope first, then maps the whole JSON
 * object onto NSDeleteCollectionRspInfo with fastjson.
 */
package com.obvivex.tordara.more.net.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.more.net.bean.NSDeleteCollectionRspInfo;

import org.json.JSONObject;

/**
 * 删除我的收藏响应
 */
public class NSDeleteCollectionRsp extends NSBaseResponseMsg {

    private NSDeleteCollectionRspInfo deleteCollectionRspInfo;

    public NSDeleteCollectionRsp(){
        this.setMsgno(Command_DELETE_COLLECTION);
    }

    public NSDeleteCollectionRspInfo getDeleteCollectionRspInfo() {
        return deleteCollectionRspInfo;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);

        // A null object leaves the info unset, so getDeleteCollectionRspInfo returns null.
        if (jsonObject != null){
            deleteCollectionRspInfo = JSON.parseObject(jsonObject.toString(),NSDeleteCollectionRspInfo.class);
        }
    }
}
