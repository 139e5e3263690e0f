/*
 * Carries the reply to removing a circle follow: the constructor stamps the follow-remove command
 * number and parseData binds the reply data into an NSCircleFollowRemoveRspInfo through fastjson.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowRemoveRspInfo;

import org.json.JSONObject;

public class NSCircleFollowRemoveRsp extends NSBaseResponseMsg {

    private NSCircleFollowRemoveRspInfo mCircleFollowRemoveRspInfo;

    public NSCircleFollowRemoveRsp() {
        super();
        setMsgno(Command_CIRCLE_FOLLOW_REMOVE);
    }

    public NSCircleFollowRemoveRspInfo getCircleFollowRemoveRspInfo() {
        return mCircleFollowRemoveRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        // Absent data leaves the info null; the base class has already parsed its part by this
        // point.
        if (dataJson != null) {
            String dataStr = dataJson.toString();

            mCircleFollowRemoveRspInfo = JSON.parseObject(dataStr, NSCircleFollowRemoveRspInfo.class);
        }
    }
}
