/*
 * Parses the vcard reply. The base class reads the common fields, then fastjson maps the whole
 * JSON object onto an NSGetVcardRspInfo, which the getter returns.
 */
package com.obvivex.tordara.base.net.getvcard.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getvcard.bean.NSGetVcardRspInfo;

import org.json.JSONObject;

public class NSGetVcardInfoRsp extends NSBaseResponseMsg {
    private NSGetVcardRspInfo mNSGetVcardRspInfo;

    public NSGetVcardRspInfo getNSGetVcardRspInfo() {
        return mNSGetVcardRspInfo;
    }
    public NSGetVcardInfoRsp() {
        setMsgno(Command_GetVcardInfo);
    }

    @Override
    public void parseData(final JSONObject jsonObject) {
        super.parseData(jsonObject);
        // A null object skips the mapping, and the getter keeps returning its previous value,
        // which is null if the mapping never ran.
        if (jsonObject != null) {
            mNSGetVcardRspInfo = JSON.parseObject(jsonObject.toString(), NSGetVcardRspInfo.class);
        }
    }
}
