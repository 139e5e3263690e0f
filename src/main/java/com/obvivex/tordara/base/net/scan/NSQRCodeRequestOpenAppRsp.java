/*
 * Parses a QR-code request response into app-launch details. It uses the same
 * command_QRCODEREQUEST message number as NSQRCodeRequestRsp but maps the data onto
 * NSQRCodeRequestRspOpenAppInfo.
 */
package com.obvivex.tordara.base.net.scan;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;

import org.json.JSONObject;

public class NSQRCodeRequestOpenAppRsp extends NSBaseResponseMsg {
    /**
     * A public field filled only by parseData. It stays null if data was null.
     */
    public NSQRCodeRequestRspOpenAppInfo nsqrCodeRequestRspOpenAppInfo;

    public NSQRCodeRequestOpenAppRsp() {
        super();
        setMsgno(command_QRCODEREQUEST);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            nsqrCodeRequestRspOpenAppInfo = JSON.parseObject(data.toString(), NSQRCodeRequestRspOpenAppInfo.class);
        }
    }
}
