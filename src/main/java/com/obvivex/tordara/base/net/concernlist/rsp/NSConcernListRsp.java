/*
 * Response message for the concern list. The constructor tags the message number. parseData runs
 * the base parsing, then maps the whole JSON object into the list bean through fastjson.
 */
package com.obvivex.tordara.base.net.concernlist.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.concernlist.bean.NSConcernListRspInfo;

import org.json.JSONObject;

public class NSConcernListRsp extends NSBaseResponseMsg {

    private NSConcernListRspInfo mConcernListRspInfo;
    /**
     * Set and read only by callers; parseData never changes it.
     */
    private int mType;

    public NSConcernListRsp() {
        // 设置该消息的Msgno
        super();
        this.setMsgno(Command_CONCERN_LIST);
    }

    public NSConcernListRspInfo getConcernListRspInfo() {
        return mConcernListRspInfo;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        // The base parse runs first, and the bean is built afterwards.
        super.parseData(jsonObject);
        // On null input the bean is left unset, so getConcernListRspInfo returns null.
        if (jsonObject != null) {
            // The org.json object is converted to text and reparsed by fastjson, which matches
            // keys to bean fields by name and ignores unknown keys.
            mConcernListRspInfo = JSON.parseObject(jsonObject.toString(), NSConcernListRspInfo.class);
        }
    }
}
