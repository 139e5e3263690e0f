package com.obvivex.tordara.meeting.net.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.meeting.net.model.NSInviteMeetingUserRspInfo;

import org.json.JSONObject;

/**
 * Reply to inviting a member again, message number 16388 like its request.
 */
public class NSInviteMeetingUserRsp extends NSBaseResponseMsg {

    private NSInviteMeetingUserRspInfo mRspInfo;

    public NSInviteMeetingUserRsp() {
        setMsgno(16388);
    }

    public NSInviteMeetingUserRspInfo getInviteMeetingUserRspInfo() {
        return mRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);
        if (dataJson != null) {
            mRspInfo = JSON.parseObject(dataJson.toString(), NSInviteMeetingUserRspInfo.class);
        }
    }
}
