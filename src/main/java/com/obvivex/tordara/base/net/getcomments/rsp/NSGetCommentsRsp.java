/*
 * Holds the reply to a get-comments request, tagged with the get-comments message number and
 * filled by parseData.
 */
package com.obvivex.tordara.base.net.getcomments.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getcomments.bean.NSGetCommentsRspInfo;

import org.json.JSONObject;

public class NSGetCommentsRsp extends NSBaseResponseMsg {
    private NSGetCommentsRspInfo info;

    public NSGetCommentsRspInfo getInfo() {
        return info;
    }

    public NSGetCommentsRsp(){
        setMsgno(Command_GETCOMMENTS);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        // Runs after the base parsing; with null data info stays null, so getInfo returns null.
        if(null!=data){
            info = JSON.parseObject(data.toString(),NSGetCommentsRspInfo.class);
        }
    }
}
