/*
 * Response to the category list request. It is tagged with the category-list command at
 * construction, and it lets the base class parse data first. Only when data is non-null does
 * fastjson map it into NSGetAppCategoryListRspInfo; otherwise that field stays null.
 */
package com.obvivex.tordara.worktable.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;

import org.json.JSONObject;

public class NSGetAppCategoryListRsp extends NSBaseResponseMsg {
    public NSGetAppCategoryListRspInfo nsGetAppCategoryListRspInfo;

    public NSGetAppCategoryListRsp() {
        super();
        setMsgno(NSResponseMsg.Command_GETAPPCATEGORYLIST);
    }

    /**
     * 解析data数据
     */
    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            nsGetAppCategoryListRspInfo = JSON.parseObject(data.toString(), NSGetAppCategoryListRspInfo.class);
        }
    }

}
