/*
 * Holds the reply to the set-collection command, tagged Command_SET_COLLECTION; parseData lets the
 * base class read the JSON first, then fastjson maps the same object onto NSSetCollectionRspInfo.
 */
package com.obvivex.tordara.base.net.setcollection.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.setcollection.bean.NSSetCollectionRspInfo;

import org.json.JSONObject;

public class NSSetCollectionRsp extends NSBaseResponseMsg {
    public NSSetCollectionRsp(){
        setMsgno(Command_SET_COLLECTION);
    }

    protected NSSetCollectionRspInfo collectionRspInfo;

    public NSSetCollectionRspInfo getCollectionRspInfo() {
        return collectionRspInfo;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        // With a null payload collectionRspInfo stays null, so getCollectionRspInfo can return
        // null.
        if (data != null) {
            collectionRspInfo = JSON.parseObject(data.toString(),NSSetCollectionRspInfo.class);
        }
    }
}
