/*
 * Carries the reply to a circle delete. The constructor stamps the delete command number, and
 * parseData binds the reply data into an NSCircleDeleteRspInfo. The circle id is kept beside it as
 * state set by the caller.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSCircleDeleteRspInfo;

import org.json.JSONObject;

public class NSCircleDeleteRsp extends NSBaseResponseMsg {

    private NSCircleDeleteRspInfo mCircleDeleteRspInfo;

    /**
     * Not filled by parseData; null unless setCurrentCircleId is called.
     */
    private String mCurrentCircleId;

    public NSCircleDeleteRsp() {
        super();
        setMsgno(Command_CIRCLE_DELETE);
    }

    public NSCircleDeleteRspInfo getCircleDeleteRspInfo() {
        return mCircleDeleteRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            // Only built when data is present.
            mCircleDeleteRspInfo = JSON.parseObject(dataStr, NSCircleDeleteRspInfo.class);
        }
    }

    /**
     * 标记当前请求对应的圈子id
     */
    public String getCurrentCircleId() {
        return mCurrentCircleId;
    }

    /**
     * 标记当前请求对应的圈子id
     */
    public void setCurrentCircleId(String currentCircleId) {
        mCurrentCircleId = currentCircleId;
    }
}
