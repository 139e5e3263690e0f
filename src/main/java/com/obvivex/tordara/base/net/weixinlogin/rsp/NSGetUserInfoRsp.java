package com.obvivex.tordara.base.net.weixinlogin.rsp;

import android.text.TextUtils;

import com.obvivex.tordara.base.mvp.bean.NSH5StartParamInfo;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.util.NSJsonUtil;

import org.json.JSONObject;

/**
 * Reply of the government WeChat getuserinfo call (message 2103). That service answers
 * {errcode, errmsg, UserId, DeviceId} rather than {result, msg}, so errcode stands for the
 * result; the user and device ids are what the third-party login needs.
 */
public class NSGetUserInfoRsp extends NSBaseResponseMsg {
    private NSH5StartParamInfo startParamInfo;

    public NSGetUserInfoRsp() {
        super();
        setMsgno(Command_WEIXIN_GETUSERINFO);
    }

    public NSH5StartParamInfo getStartParamInfo() {
        return startParamInfo;
    }

    @Override
    public void init(String dataJson) {
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }
        mDataJson = NSJsonUtil.string2JsonObject(dataJson);
        if (mDataJson == null) {
            return;
        }
        this.resultcode = NSJsonUtil.getInt(mDataJson, "errcode", -1);
        this.setResultMessage(NSJsonUtil.getString(mDataJson, "errmsg"));
        parseData(mDataJson);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        startParamInfo = new NSH5StartParamInfo();
        startParamInfo.setUserid(NSJsonUtil.getString(data, "UserId"));
        startParamInfo.setDeviceid(NSJsonUtil.getString(data, "DeviceId"));
    }
}
