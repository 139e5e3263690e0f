/*
 * Carries the reply to a circle modify: the constructor stamps the modify command number and
 * parseData binds the reply data into an NSCircleModifyRspInfo through fastjson.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSCircleModifyRspInfo;

import org.json.JSONObject;

public class NSCircleModifyRsp extends NSBaseResponseMsg {

    private NSCircleModifyRspInfo mCircleModifyRspInfo;

    public NSCircleModifyRsp() {
        super();
        setMsgno(Command_CIRCLE_MODIFY);
    }

    public NSCircleModifyRspInfo getCircleModifyRspInfo() {
        return mCircleModifyRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        // Null data leaves the info null after the base class parse has run.
        if (dataJson != null) {
            String dataStr = dataJson.toString();

            mCircleModifyRspInfo = JSON.parseObject(dataStr, NSCircleModifyRspInfo.class);
        }
    }
}
