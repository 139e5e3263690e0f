/*
 * Wraps a department-search response: after base parsing, parseData maps the full JSON object onto
 * the public info field, which stays null when the response is null.
 */
package com.obvivex.tordara.base.net.searchdepartment;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;

import org.json.JSONObject;

public class NSSearchDepartmentRsp extends NSBaseResponseMsg {
    public NSSearchDepartmentRspInfo info;

    public NSSearchDepartmentRsp() {
        super();
        setMsgno(Command_SEARCH_DEPARTMENT);
    }

    @Override
    public void parseData(JSONObject response) {
        super.parseData(response);
        if (response != null) {
            info = JSON.parseObject(response.toString(), NSSearchDepartmentRspInfo.class);
        }
    }
}
