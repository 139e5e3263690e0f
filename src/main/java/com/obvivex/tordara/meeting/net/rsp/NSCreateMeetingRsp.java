package com.obvivex.tordara.meeting.net.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.meeting.net.model.NSCreateMeetingRspInfo;

import org.json.JSONObject;

/**
 * Reply to creating a meeting, message number 16385 like its request.
 */
public class NSCreateMeetingRsp extends NSBaseResponseMsg {

    private NSCreateMeetingRspInfo mRspInfo;

    public NSCreateMeetingRsp() {
        setMsgno(16385);
    }

    public NSCreateMeetingRspInfo getCreateMeetingRspInfo() {
        return mRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);
        if (dataJson != null) {
            mRspInfo = JSON.parseObject(dataJson.toString(), NSCreateMeetingRspInfo.class);
        }
    }
}
