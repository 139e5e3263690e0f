/*
 * Holds a preview reply: after the base parse, fastjson maps the JSON object onto
 * NSGetDocPreviewUrlRspInfo, whose previewurl list holds the URLs. A null object leaves the info
 * field null.
 */
package com.obvivex.tordara.document.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;

import org.json.JSONObject;

/**
 * 获取文档preview信息
 *
 */

public class NSGetDocPreviewUrlRsp extends NSBaseResponseMsg {
    public NSGetDocPreviewUrlRspInfo nsGetDocPreviewUrlRspInfo;

    public NSGetDocPreviewUrlRsp() {
        super.setMsgno(NSResponseMsg.command_DOCUMENTPREVIEW);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
        if (jsonObject != null)
        {
            nsGetDocPreviewUrlRspInfo = JSON.parseObject(jsonObject.toString(),NSGetDocPreviewUrlRspInfo.class);
        }
    }
}
