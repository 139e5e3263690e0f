/*
 * Carries the reply for the Command_GET_BG_IMAGE_LIST message: the constructor stamps that command
 * number and parseData binds the reply data into an NSGetBGImageListRspInfo through fastjson.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSGetBGImageListRspInfo;

import org.json.JSONObject;

public class NSGetBGImageListRsp extends NSBaseResponseMsg {

    private NSGetBGImageListRspInfo mGetBGImageListRspInfo;

    public NSGetBGImageListRsp() {
        super();
        setMsgno(Command_GET_BG_IMAGE_LIST);
    }

    public NSGetBGImageListRspInfo getGetBGImageListRspInfo() {
        return mGetBGImageListRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        // Null data skips binding, and the getter keeps returning null.
        if (dataJson != null) {
            String dataStr = dataJson.toString();

            mGetBGImageListRspInfo = JSON.parseObject(dataStr, NSGetBGImageListRspInfo.class);
        }
    }
}
