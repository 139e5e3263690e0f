/*
 * Parses a register response: the base class reads the JSON first, then the whole object is mapped
 * onto NSRegisterRspInfo, while the push type is only set by callers.
 */
package com.obvivex.sdk.push.net.register;

import com.alibaba.fastjson.JSON;
import com.obvivex.sdk.push.net.NSBaseResponse;

import org.json.JSONObject;

public class NSRegisterRsp extends NSBaseResponse{

    private NSRegisterRspInfo mRegisterRspInfo;

    private int mPushType;

    public NSRegisterRsp() {
        setMsgNo(2);
    }

    public NSRegisterRspInfo getRegisterRspInfo() {
        return mRegisterRspInfo;
    }

    public int getPushType() {
        return mPushType;
    }

    public void setPushType(int pushType) {
        mPushType = pushType;
    }

    @Override
    public void parseData(JSONObject jData) {
        super.parseData(jData);

        // On null input mRegisterRspInfo stays null, so getRegisterRspInfo can return null.
        if (jData == null) {
            return;
        }

        mRegisterRspInfo = JSON.parseObject(jData.toString(), NSRegisterRspInfo.class);
    }

}
