/*
 * Response message for the set-user-background-image command; the constructor tags it with that
 * command number. parseData runs the base parsing first, then maps the same JSON into an info bean
 * with fastjson, and a background file id can be kept with it through the setter.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSSetUserBGImageRspInfo;

import org.json.JSONObject;

public class NSSetUserBGImageRsp extends NSBaseResponseMsg {

    private NSSetUserBGImageRspInfo mSetUserBGImageRspInfo;
    private String mBackgroundFileId;

    public NSSetUserBGImageRsp() {
        setMsgno(Command_SET_USER_BG_IMAGE);
    }

    public NSSetUserBGImageRspInfo getSetUserBGImageRspInfo() {
        return mSetUserBGImageRspInfo;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
        if (jsonObject != null) {
            // The object is re-serialised to a string for fastjson; a null object leaves any
            // earlier info bean in place.
            mSetUserBGImageRspInfo = JSON.parseObject(jsonObject.toString(), NSSetUserBGImageRspInfo.class);
        }
    }

    public String getBackgroundFileId() {
        return mBackgroundFileId;
    }

    public void setBackgroundFileId(String backgroundFileId) {
        mBackgroundFileId = backgroundFileId;
    }
}
