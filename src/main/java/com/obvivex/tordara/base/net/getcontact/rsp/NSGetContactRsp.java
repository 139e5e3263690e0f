/*
 * Holds the reply to a get-contact request, tagged with the get-contact message number; parseData
 * runs the base parsing and then binds the whole JSON object into an NSGetContactRspInfo.
 */
package com.obvivex.tordara.base.net.getcontact.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getcontact.bean.NSGetContactRspInfo;

import org.json.JSONObject;

public class NSGetContactRsp extends NSBaseResponseMsg {

    private NSGetContactRspInfo mGetContactRspInfo;

    /**
     * parseData does not set this; only setTopDepartmentName fills it.
     */
    private String mTopDepartmentName;

    public String getTopDepartmentName() {
        return mTopDepartmentName;
    }

    public void setTopDepartmentName(String topDepartmentName) {
        this.mTopDepartmentName = topDepartmentName;
    }

    public NSGetContactRspInfo getContactRspInfo() {
        return mGetContactRspInfo;
    }

    public NSGetContactRsp() {
        setMsgno(Command_GETCONTACT);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        // Null data leaves the contact info null.
        if(null!=data){
            mGetContactRspInfo= JSON.parseObject(data.toString(),NSGetContactRspInfo.class);
        }
    }

}
