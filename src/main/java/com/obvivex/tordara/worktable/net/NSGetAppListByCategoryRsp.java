/*
 * Response to the category page request. It is tagged with its command at construction, and it
 * maps a non-null data object into NSGetAppListByCategoryRspInfo with fastjson after the base
 * parse. On null data the field stays null.
 */
package com.obvivex.tordara.worktable.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;

import org.json.JSONObject;

public class NSGetAppListByCategoryRsp extends NSBaseResponseMsg {

    public NSGetAppListByCategoryRspInfo nsGetAppListByCategoryRspInfo;

    public NSGetAppListByCategoryRsp() {
        super();
        setMsgno(NSResponseMsg.Command_GETAPPLISTBYCATEGORY);
    }

    /**
     * 解析data数据
     */
    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            nsGetAppListByCategoryRspInfo = JSON.parseObject(data.toString(), NSGetAppListByCategoryRspInfo.class);
        }
    }
}
