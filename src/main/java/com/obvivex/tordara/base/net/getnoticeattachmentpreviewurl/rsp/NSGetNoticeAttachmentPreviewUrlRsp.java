/*
 * Holds the parsed reply to the preview-URL request and tags itself with that command's message
 * number at construction. parseData lets the base class handle the JSON, then maps the whole
 * object onto the result bean with fastjson. getInfo returns null until a non-null object has been
 * parsed.
 */
package com.obvivex.tordara.base.net.getnoticeattachmentpreviewurl.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getnoticeattachmentpreviewurl.bean.NSGetNoticeAttachmentPreviewUrlRspInfo;

import org.json.JSONObject;

public class NSGetNoticeAttachmentPreviewUrlRsp extends NSBaseResponseMsg {
    private NSGetNoticeAttachmentPreviewUrlRspInfo info;

    public NSGetNoticeAttachmentPreviewUrlRspInfo getInfo() {
        return info;
    }

    public NSGetNoticeAttachmentPreviewUrlRsp() {
        setMsgno(Command_GETNOTICEATTACHMENTPREVIEWURL);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
        if (jsonObject != null) {
            info = JSON.parseObject(jsonObject.toString(), NSGetNoticeAttachmentPreviewUrlRspInfo.class);

        }

    }
}
