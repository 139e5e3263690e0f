/*
 * Response message for the QR-code URL call, tagged with its command number. parseData lets the
 * base class handle the payload first, then maps the same JSON object onto the URL bean through
 * fastjson.
 */
package com.obvivex.tordara.base.net.getclientqrcodeurl.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getclientqrcodeurl.bean.NSGetClientQRCodeUrlRspInfo;

import org.json.JSONObject;

public class NSGetClientQRCodeUrlRsp extends NSBaseResponseMsg {
    private NSGetClientQRCodeUrlRspInfo nsGetClientQRCodeUrlRspInfo;

    /**
     * The QR code URL info, which is null until parseData gets a non-null payload.
     */
    public NSGetClientQRCodeUrlRspInfo getNSGetClientQRCodeUrlRspInfo() {
        return nsGetClientQRCodeUrlRspInfo;
    }

    public NSGetClientQRCodeUrlRsp() {
        setMsgno(Command_GETCLIENTQRCODEURL);
    }

    @Override
    public void parseData(JSONObject paramsObj) {
        super.parseData(paramsObj);
        if (paramsObj != null) {
            // The org.json object is turned back into text for fastjson, so the bean reads its
            // clientqrcodeurl key from the top level of the payload.
            nsGetClientQRCodeUrlRspInfo = JSON.parseObject(paramsObj.toString(), NSGetClientQRCodeUrlRspInfo.class);
        }
    }
}
