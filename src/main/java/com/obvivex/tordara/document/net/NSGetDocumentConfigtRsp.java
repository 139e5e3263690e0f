/*
 * Holds a folder-settings reply: after the base parse, fastjson maps the JSON object onto
 * NSGetDocumentConfigRspInfo, and a null object leaves that field null. parseData does not set the
 * folderid field, so it stays null unless a caller assigns it.
 */
package com.obvivex.tordara.document.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;

import org.json.JSONObject;

/**
 * 文档设置
 *
 */
public class NSGetDocumentConfigtRsp extends NSBaseResponseMsg {


    public String folderid; //folder waiting to save detail

    public NSGetDocumentConfigRspInfo nsGetDocumentConfigRspInfo;

    public NSGetDocumentConfigtRsp() {
        super.setMsgno(NSResponseMsg.Command_GETDOCUMENTCONFIG);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
        if(jsonObject != null)
        {
            nsGetDocumentConfigRspInfo = JSON.parseObject(jsonObject.toString(),NSGetDocumentConfigRspInfo.class);
        }
    }

}
