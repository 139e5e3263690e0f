package com.obvivex.tordara.meeting.net.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.meeting.net.model.NSAddMeetingUserRspInfo;

import org.json.JSONObject;

/**
 * Reply to adding meeting members, message number 16386 like its request.
 */
public class NSAddMeetingUserRsp extends NSBaseResponseMsg {

    private NSAddMeetingUserRspInfo mRspInfo;

    public NSAddMeetingUserRsp() {
        setMsgno(16386);
    }

    public NSAddMeetingUserRspInfo getAddMeetingUserRspInfo() {
        return mRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);
        if (dataJson != null) {
            mRspInfo = JSON.parseObject(dataJson.toString(), NSAddMeetingUserRspInfo.class);
        }
    }
}
