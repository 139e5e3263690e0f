package com.obvivex.tordara.meeting.net.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.meeting.net.model.NSDeleteMeetingUserRspInfo;

import org.json.JSONObject;

/**
 * Reply to removing meeting members, message number 16387 like its request.
 */
public class NSDeleteMeetingUserRsp extends NSBaseResponseMsg {

    private NSDeleteMeetingUserRspInfo mRspInfo;

    public NSDeleteMeetingUserRsp() {
        setMsgno(16387);
    }

    public NSDeleteMeetingUserRspInfo getDeleteMeetingUserRspInfo() {
        return mRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);
        if (dataJson != null) {
            mRspInfo = JSON.parseObject(dataJson.toString(), NSDeleteMeetingUserRspInfo.class);
        }
    }
}
