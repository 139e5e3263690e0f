/*
 * Carries the reply to a circle messages request: the constructor stamps the messages command
 * number and parseData binds the reply data into an NSCircleMessageRspInfo through fastjson.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSCircleMessageRspInfo;

import org.json.JSONObject;

public class NSCircleMessageRsp extends NSBaseResponseMsg {

    private NSCircleMessageRspInfo mCircleMessageRspInfo;

    public NSCircleMessageRsp() {
        super();
        setMsgno(Command_CIRCLE_MESSAGES);
    }

    public NSCircleMessageRspInfo getCircleMessageRspInfo() {
        return mCircleMessageRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        // Without data the info stays null for the getter.
        if (dataJson != null) {
            String dataStr = dataJson.toString();

            mCircleMessageRspInfo = JSON.parseObject(dataStr, NSCircleMessageRspInfo.class);
        }
    }
}
