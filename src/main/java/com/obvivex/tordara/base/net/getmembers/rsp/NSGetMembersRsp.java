/*
 * Holds the parsed reply to the member-info request and tags itself with that command's message
 * number when constructed. parseData lets the base class read the JSON first, then maps the whole
 * object onto an NSGetMembersRspInfo with fastjson. The show and end flags are never set by
 * parsing; only their setters change them.
 */
package com.obvivex.tordara.base.net.getmembers.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getmembers.bean.NSGetMembersRspInfo;

import org.json.JSONObject;

public class NSGetMembersRsp extends NSBaseResponseMsg {
    private NSGetMembersRspInfo mNSGetMembersRspInfo;
    //标识是否需要展示此组数据
    private boolean mShowData;
    //标识是否为最后一份分页数据
    private boolean end;

    public NSGetMembersRspInfo getNSGetMembersRspInfo() {
        return mNSGetMembersRspInfo;
    }


    public boolean isShowData() {
        return mShowData;
    }

    public void setShowData(boolean showFlag) {
        this.mShowData = showFlag;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public NSGetMembersRsp() {
        setMsgno(Command_GETMEMBERINFOS);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
        if (jsonObject != null) {
            // With a null JSON object the result stays null, so getNSGetMembersRspInfo must be
            // null-checked.
            mNSGetMembersRspInfo = JSON.parseObject(jsonObject.toString(), NSGetMembersRspInfo.class);
        }
    }
}
