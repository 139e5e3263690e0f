/*
 * QR-code request response. The base class parses, then fastjson maps the data onto
 * NSQRCodeRequestRspInfo. When that info reports type 1, the "param" member is parsed a second
 * time into a GroupQRCodeParam and attached to it.
 */
package com.obvivex.tordara.base.net.scan;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.util.NSJsonUtil;

import org.json.JSONObject;

public class NSQRCodeRequestRsp extends NSBaseResponseMsg {
    public NSQRCodeRequestRspInfo nsqrCodeRequestRspInfo;

    public NSQRCodeRequestRsp() {
        super();
        setMsgno(command_QRCODEREQUEST);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            nsqrCodeRequestRspInfo = JSON.parseObject(data.toString(), NSQRCodeRequestRspInfo.class);
        }
        // This check sits outside the null-data guard and runs against whatever info is held. With
        // fresh data, type 1 triggers the extra parse of the param string.
        if (nsqrCodeRequestRspInfo != null && nsqrCodeRequestRspInfo.type == 1) {
            // "param" is read as a raw string from data and parsed on its own, so its structure
            // comes from GroupQRCodeParam and not from the first mapping.
            NSQRCodeRequestRspInfo.GroupQRCodeParam qRCodeParam = JSON.parseObject(NSJsonUtil.getString(data,"param"), NSQRCodeRequestRspInfo.GroupQRCodeParam.class);
            nsqrCodeRequestRspInfo.setQrCodeParam(qRCodeParam);
        }
    }
}
