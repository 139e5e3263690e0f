/*
 * Response message for the set-background-image command; the constructor tags it with that command
 * number. parseData lets the base class read the JSON first, then maps the whole object into an
 * info bean with fastjson, and callers may store a background file id alongside it.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSSetBGImageRspInfo;

import org.json.JSONObject;

public class NSSetBGImageRsp extends NSBaseResponseMsg {

    private NSSetBGImageRspInfo mSetBGImageRspInfo;
    private String mBackgroundFileId;

    public NSSetBGImageRsp() {
        setMsgno(Command_SET_BG_IMAGE);
    }

    public NSSetBGImageRspInfo getSetBGImageRspInfo() {
        return mSetBGImageRspInfo;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
        if (jsonObject != null) {
            // The org.json object is turned back into text for fastjson to parse; a null object
            // leaves the info bean unchanged.
            mSetBGImageRspInfo = JSON.parseObject(jsonObject.toString(), NSSetBGImageRspInfo.class);
        }
    }

    public String getBackgroundFileId() {
        return mBackgroundFileId;
    }

    public void setBackgroundFileId(String backgroundFileId) {
        mBackgroundFileId = backgroundFileId;
    }
}
