/*
 * Carries the reply to a circle create: the constructor stamps the create command number and
 * parseData binds the reply data into an NSCircleCreateRspInfo through fastjson.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSCircleCreateRspInfo;

import org.json.JSONObject;

public class NSCircleCreateRsp extends NSBaseResponseMsg {

    private NSCircleCreateRspInfo mCircleCreateRspInfo;

    public NSCircleCreateRsp() {
        super();
        setMsgno(Command_CIRCLE_CREATE);
    }

    public NSCircleCreateRspInfo getCircleCreateRspInfo() {
        return mCircleCreateRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        // Null data skips binding, and the getter keeps returning null.
        if (dataJson != null) {
            String dataStr = dataJson.toString();

            mCircleCreateRspInfo = JSON.parseObject(dataStr, NSCircleCreateRspInfo.class);
        }
    }
}
