/*
 * Holds the parsed reply to the favourites-list request, tagged with Command_COLLECTION_LIST in
 * its constructor. parseData lets the base class read the envelope first, then maps the whole JSON
 * object onto NSCollectionListRspInfo with fastjson.
 */
package com.obvivex.tordara.more.net.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.more.net.bean.NSCollectionListRspInfo;

import org.json.JSONObject;

/**
 * 获取我的收藏列表响应
 */
public class NSCollectionListRsp extends NSBaseResponseMsg {

    private NSCollectionListRspInfo collectionListRspInfo;

    public NSCollectionListRsp(){
        this.setMsgno(Command_COLLECTION_LIST);
    }

    public NSCollectionListRspInfo getCollectionListRspInfo() {
        return collectionListRspInfo;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);

        // A null object leaves the info unset, so getCollectionListRspInfo returns null.
        if (jsonObject != null){
            collectionListRspInfo = JSON.parseObject(jsonObject.toString(),NSCollectionListRspInfo.class);
        }
    }
}
