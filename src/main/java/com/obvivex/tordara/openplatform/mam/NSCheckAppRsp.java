/*
 * Response for the version check: after the base class parses the common fields, fastjson maps the
 * whole response JSON onto NSCheckAppRspInfo, which stays null when the response is null.
 */
package com.obvivex.tordara.openplatform.mam;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;

import org.json.JSONObject;

/**
 * 应用版本检查响应
 */
public class NSCheckAppRsp extends NSBaseResponseMsg {

    /**
     * 检查更新返回信息
     */
    public NSCheckAppRspInfo nsCheckAppRspInfo;

    /**
     * 构造函数
     */
    public NSCheckAppRsp() {
        setMsgno(Command_CHECK_APP_VERSION);
    }


    @Override
    public void parseData(JSONObject response) {
        super.parseData(response);

        if (response != null) {
            nsCheckAppRspInfo = JSON.parseObject(response.toString(), NSCheckAppRspInfo.class);
        }
    }


}
