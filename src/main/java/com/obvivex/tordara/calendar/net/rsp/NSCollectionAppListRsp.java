package com.obvivex.tordara.calendar.net.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.calendar.net.bean.NSCollectionAppListRspInfo;

import org.json.JSONObject;

/**
 * Reply of tordara.client.calendar.applist (calendar apps, shared users and proxies); handlers
 * receive it as message 2310.
 */
public class NSCollectionAppListRsp extends NSBaseResponseMsg {

    public NSCollectionAppListRspInfo nsCollectionAppListRspInfo;

    public NSCollectionAppListRsp() {
        setMsgno(NSResponseMsg.Command_COLLECTIONAPPLIST);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            nsCollectionAppListRspInfo = JSON.parseObject(data.toString(), NSCollectionAppListRspInfo.class);
        }
    }
}
