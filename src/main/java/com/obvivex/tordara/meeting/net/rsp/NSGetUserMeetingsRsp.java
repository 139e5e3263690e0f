package com.obvivex.tordara.meeting.net.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.meeting.net.model.NSGetUserMeetingsRspInfo;

import org.json.JSONObject;

/**
 * Reply to the user's meetings, message number 16391 like its request.
 */
public class NSGetUserMeetingsRsp extends NSBaseResponseMsg {

    private NSGetUserMeetingsRspInfo mRspInfo;

    public NSGetUserMeetingsRsp() {
        setMsgno(16391);
    }

    public NSGetUserMeetingsRspInfo getGetUserMeetingsRspInfo() {
        return mRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);
        if (dataJson != null) {
            mRspInfo = JSON.parseObject(dataJson.toString(), NSGetUserMeetingsRspInfo.class);
        }
    }
}
